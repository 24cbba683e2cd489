/*
 * Collects a used car's details for a loan application, validates them, writes them into the
 * hosting activity's shared loan bean and submits the order. Pickers, dialogs and input filters
 * fill and constrain the fields, and the next button walks a fixed chain of checks before filling
 * the bean and calling applyOrderNezha. A second path runs from EventBus events: bank binding
 * re-enters at getCardList, which goes on to autoRepayment and then applyOrder, while address
 * authorization calls applyOrder directly. The frame number can also be filled from a camera
 * recognition result delivered through onActivityResult.
 */
package com.tellalix.finance.function.home.fragment

import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.cc.ocr.yunmai.OcrUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellalix.common.base.CommonFragment
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankAutomaticAgreementActivity
import com.tellalix.finance.function.bank.activity.BankCardAddActivity
import com.tellalix.finance.function.home.activity.ApplyLoanSPBCCarActivity
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.my.bean.UpdateUserInfoEvent
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.ButtonUtils
import com.tellalix.finance.utils.EmojiInputFilter
import com.tellalix.finance.utils.GlideEngine
import com.tellalix.finance.utils.MileInputFilter
import com.tellalix.finance.widget.SelectPhotoDialog
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.AuthorizationAddressEvent
import com.tellalix.model.event.BankBindEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import java.math.BigDecimal
import java.math.RoundingMode

class SpbcCarInfoOldFragment : CommonFragment() {

    /**
     * A plain property named activity would generate a getActivity() getter that clashes with the
     * one Fragment already has, so the JVM getter is renamed.
     */
    @get:JvmName("getActivity_2")
    lateinit var activity: ApplyLoanSPBCCarActivity
    val loanActivity get() = activity
    var imagechose: ImageView? = null
    private var imageType = 1
    /**
     * Copied into the car info as vendorType on submission; it may still be null at that point.
     */
    var salerType: String? = null
    var vin = false
    private var callback = object : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean) {
        }
    }

    override fun getPageName(): String {
        return getString(R.string.title_car_info)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_car_info_old
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initView(view: View?) {
        // The cast throws if the fragment is hosted by any other activity. It must run before any
        // click handler below, because they all read this lateinit property.
        activity = getActivity() as ApplyLoanSPBCCarActivity
        //扫描车架号
        requireView().findViewById<ImageView>(R.id.iv_vin).onClick {
            showDialog()
        }

        //上牌城市
        requireView().findViewById<TextView>(R.id.tv_car_card_city).onClick {
            SelCityDialog("请选择城市", this@SpbcCarInfoOldFragment).show()
        }

        //购买城市
        requireView().findViewById<TextView>(R.id.tv_car_buy_city).run {
            // Prefills the purchase city from the "city" value stored in the SP_COOKIE
            // preferences, or leaves it empty when nothing is stored.
            text = PreUtil.getValue<String>("city", null, "SP_COOKIE") ?: ""
            onClick {
                SelCityDialog("请选择城市", this@SpbcCarInfoOldFragment).show()
            }
        }

        //经销商类型
        requireView().findViewById<TextView>(R.id.tv_car_shop_address).onClick {
            OptionListDialog(OptionListDialog.TYPE_SALER_TYPE, DataDictionary.salerTypes, this@SpbcCarInfoOldFragment).show()
        }

        //能源类型
        requireView().findViewById<TextView>(R.id.tv_car_energy_type).onClick {
            OptionListDialog(OptionListDialog.TYPE_ENERGY_TYPE, DataDictionary.fuelTypes, this@SpbcCarInfoOldFragment).show()
        }

        //技术情况
        requireView().findViewById<TextView>(R.id.tv_car_technical_condition).onClick {
            OptionListDialog(OptionListDialog.TYPE_TECHNICAL_CONDITION, DataDictionary.technicalSituations, this@SpbcCarInfoOldFragment).show()
        }

        //车辆颜色
        requireView().findViewById<TextView>(R.id.tv_car_color).onClick {
            OptionListDialog(OptionListDialog.TYPE_COLOR, DataDictionary.carColors, this@SpbcCarInfoOldFragment).show()
        }

        //上牌年月
        requireView().findViewById<TextView>(R.id.tv_car_card_time).onClick {
            SelTimeDialog("请选择上牌年月").show(activity.supportFragmentManager, "")
        }

        //出场日期
        requireView().findViewById<TextView>(R.id.tv_car_production_date).onClick {
            SelTimeDialog("请选择出厂日期").show(activity.supportFragmentManager, "")
        }

        //行驶里程
        requireView().findViewById<EditText>(R.id.et_car_mileage_number).run {
            val miles = MileInputFilter()
            with(miles) {
                setDecimalLength(2)//设置小数长度为两位
                setMaxValue(999)//设置最大值为999
            }
            // Assigning filters replaces every filter the view already had, including any length
            // limit set in the layout.
            filters = arrayOf(miles)
        }

        //车主过户次数
        requireView().findViewById<EditText>(R.id.et_car_transaction_times).run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    //判断首位是否是0，是去掉0
                    if (s.toString().length == 2 && s.toString().substring(0, 1) == "0") {
                        requireView().findViewById<EditText>(R.id.et_car_transaction_times)
                            .setText(s.toString().substring(1, 2))
                        // Puts the cursor after the single remaining digit; otherwise setText
                        // would leave it at the start.
                        requireView().findViewById<EditText>(R.id.et_car_transaction_times)
                            .setSelection(1)
                    }
                }
            })

        }

        //车架号
        requireView().findViewById<EditText>(R.id.et_car_frame_number).run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {
                    // The letters are matched and removed without regard to case. For example,
                    // "1hgqa" shows the toast and becomes "1hga".
                    if (p0.toString().isNotEmpty()) {
                        // （ 字母   O ，字母   I  ，字母   Q  ）
                        if (p0.toString().toUpperCase().contains("O") || p0.toString().toUpperCase().contains("I") || p0.toString()
                                .toUpperCase().contains("Q"))
                            toast("不能输入字母O、I、Q")
                        val replace = p0.toString().replace("O", "", true).replace("I", "", true)
                            .replace("Q", "", true)
                        // 只在内容变化时回写，避免 setText 反复触发本监听
                        if (replace != p0.toString()) {
                            setText(replace)
                            setSelection(replace.length)
                        }
                    }

                }

            })
        }

        //商家名称
        requireView().findViewById<EditText>(R.id.et_car_shop_name).filters = arrayOf(EmojiInputFilter())


        requireView().findViewById<TextView>(R.id.tv_next).onClick {
            // Returns early when ButtonUtils reports a repeat tap within the 2000 ms window for
            // this id.
            if (ButtonUtils.isFastDoubleClick(com.tellalix.car.R.id.tv_next, 2000)) return@onClick

            // The branches are checked in order and only the first failing one shows its toast, so
            // the user sees one message per tap, in field order. The else branch runs only when
            // every check passes.
            when {
                //上牌城市
                requireView().findViewById<TextView>(R.id.tv_car_card_city).text.isNullOrEmpty() ->
                    toast("请选择上牌城市")

                //购买城市
                requireView().findViewById<TextView>(R.id.tv_car_buy_city).text.isNullOrEmpty() ->
                    toast("请选择购买城市")

                //经销商类型
                requireView().findViewById<TextView>(R.id.tv_car_shop_address).text.isNullOrEmpty() ->
                    toast("请选择经销商类型")

                //行驶里程
                requireView().findViewById<EditText>(R.id.et_car_mileage_number).text.isNullOrEmpty() ->
                    toast("请选择行驶里程")

                //能源类型
                requireView().findViewById<TextView>(R.id.tv_car_energy_type).text.isNullOrEmpty() ->
                    toast("请选择能源类型")

                //车架号
                requireView().findViewById<EditText>(R.id.et_car_frame_number).text.isNullOrEmpty() ->
                    toast("请添加车架号")

                requireView().findViewById<EditText>(R.id.et_car_frame_number).text.toString().length != 17 ->
                    toast("请添加完整的车架号(17位)")

                //上牌年月
                requireView().findViewById<TextView>(R.id.tv_car_card_time).text.isNullOrEmpty() ->
                    toast("请选择上牌年月")

                //技术情况
                requireView().findViewById<TextView>(R.id.tv_car_technical_condition).text.isNullOrEmpty() ->
                    toast("请选择技术情况")

                //车辆颜色
                requireView().findViewById<TextView>(R.id.tv_car_color).text.isNullOrEmpty() ->
                    toast("请选择车辆颜色")

                //出场日期
                requireView().findViewById<TextView>(R.id.tv_car_production_date).text.isNullOrEmpty() ->
                    toast("请选择出场日期")

                //车主过户次数
                requireView().findViewById<EditText>(R.id.et_car_transaction_times).text.isNullOrEmpty() ->
                    toast("请选择车主过户次数")

                // A lone "0" is the only zero value that can remain, because the watcher strips
                // the leading zero from two-digit entries.
                requireView().findViewById<EditText>(R.id.et_car_transaction_times).text.toString() == "0" ->
                    toast("请选择车主过户次数")

                //商家名称
                requireView().findViewById<EditText>(R.id.et_car_shop_name).text.isNullOrEmpty() ->
                    toast("请填写商家名称")

                else -> {
                    // When the activity has no bean, the safe call skips filling it.
                    activity.applyLoanPSBCBean?.apply {
                        // The address comes from the stored city preference, not from the purchase
                        // city view, so a city picked in the dialog does not change this value.
                        address = PreUtil.getValue<String>("city", null, "SP_COOKIE") ?: ""
                        areaCode = PreUtil.getValue(C.AREA_CODE, "", C.SP_COOKIE) ?: ""
                        auctionPriceCondition = requireView().findViewById<EditText>(R.id.et_shang_pai).text.toString()
                        balance = requireView().findViewById<EditText>(R.id.et_car_balance).text.toString()
                        color = requireView().findViewById<TextView>(R.id.tv_car_color).text.toString()
                        vin = requireView().findViewById<EditText>(R.id.et_car_frame_number).text.toString()
                        factoryDate = GMTDate2CST(requireView().findViewById<TextView>(R.id.tv_car_production_date).text.toString())
                        // The value is brought to two decimals and the point removed before sending.
                        // With up to two decimals allowed by the filter, "12.34" is sent as "1234".
                        mileage = BigDecimal(requireView().findViewById<EditText>(R.id.et_car_mileage_number).text.toString())
                            .setScale(2, RoundingMode.HALF_UP).toPlainString().replace(".", "")
                        reserved = ""
                        switchNum = requireView().findViewById<EditText>(R.id.et_car_transaction_times).text.toString()
                        // Reads the view's tag rather than its displayed text, so it depends on
                        // the option dialog having stored a value in the tag.
                        technicalSituation = requireView().findViewById<TextView>(R.id.tv_car_technical_condition).tag.toString()
                        //设置车身信息
                        carInfo.apply {
                            // The activity must already hold a chosen car model; the !! throws if
                            // it does not.
                            carModelId = activity.carModel!!.id
                            carModelName = activity.carModel!!.name
                            energyType = requireView().findViewById<TextView>(R.id.tv_car_energy_type).text.toString()
                            engineNo = "TEST_ENGINE_NO"
                            purchaseTaxAt = "2000-01"
                            firstRegisterAt = CommonDateUtil.GMTDate2CSTWithDay(
                                requireView().findViewById<TextView>(R.id.tv_car_card_time).text.toString()
                            )
                            vin = requireView().findViewById<EditText>(R.id.et_car_frame_number).text.toString()
                            vendorType = salerType
                            vendorName = requireView().findViewById<EditText>(R.id.et_car_shop_name).text.toString()
                        }
                    }
                    // This submission skips the bank card and auto-repayment checks that the
                    // getCardList path performs.
                    applyOrderNezha()
                }
            }

        }


    }


    /**
     * A completed bank binding restarts the flow from the card query. btn must be assigned before
     * this event arrives, or the !! throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bingdingBank(event: BankBindEvent) {
        getCardList(btn!!)
    }

    /**
     * A completed address authorization goes straight to submission, bypassing the card and
     * repayment queries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun authorizationAddress(event: AuthorizationAddressEvent) {
        applyOrder(btn!!)
    }

    /**
     * Holds the button that the event handlers pass on, so applyOrder can re-enable it after the
     * request finishes.
     */
    var btn: TextView? = null
    // 查询是否有银行卡
    internal fun getCardList(btn: TextView) {
        LoadingDialog.showLoadingDialog(activity)
        Api.cardList(StaticUserInfo.userId.toString(), 1).request(this) {

            // A non-empty card list moves on to the repayment-agreement check. An empty or null
            // list opens the add-card screen with type 1, and a later BankBindEvent brings control
            // back here.
            if (it != null && it.isNotEmpty()) {
                autoRepayment(btn)
            } else {
                activity.startActivity<BankCardAddActivity>("bundle_add_card_type" to 1)
            }
        }
    }

    // 查询是否已签订自动还款协议
    private fun autoRepayment(btn: TextView) {
        // A null response does nothing. Otherwise an existing agreement leads to submission, and a
        // missing one opens the agreement screen.
        Api.autoRepayment().request(this) {
            it?.apply {
                if (isAutoRepayment) {
                    applyOrder(btn)
                } else {
                    activity.startActivity<BankAutomaticAgreementActivity>()
                }
            }
        }
    }

    /**
     * 去提交贷款申请
     */
    fun applyOrder(btn: TextView) {
        // Both the success and failure callbacks make the button clickable again, so a failed
        // request can be retried from the same button.
        Api.psbcApplyOrder(activity.applyLoanPSBCBean!!).request(
            this, {
                btn.isClickable = true
                it?.run {
                    toast("提交成功")
                    EventBus.getDefault().post(UpdateUserInfoEvent())
                    // The business-creation activity group is finished before the detail screen
                    // starts, and the returned value is passed on as the loanId extra.
                    ActivityManager.finishGroup("CREATE_BUSINESS")
                    activity.startActivity<ApplyingLoanDetailYcActivity>(
                        "loanId" to this
                    )
                }
            }, {
                btn.isClickable = true
                toast(it.message ?: "申请失败")
            }
        )
    }

    // 哪吒 去提交贷款申请
    fun applyOrderNezha() {
        // Sends the same request as applyOrder but does not take or re-enable a button.
        Api.psbcApplyOrder(activity.applyLoanPSBCBean!!).request(
            this, {
                it?.run {
                    toast("提交成功")
                    EventBus.getDefault().post(UpdateUserInfoEvent())
                    ActivityManager.finishGroup("CREATE_BUSINESS")
                    activity.startActivity<ApplyingLoanDetailYcActivity>(
                        "loanId" to this
                    )
                }
            }, {
                toast(it.message ?: "申请失败")
            }
        )
    }

    private fun showDialog() {
        val sdf = SelectPhotoDialog("视频", "图片")
        sdf.showDialog(
            activity,
            activity.supportFragmentManager.beginTransaction(), "", object :
                SelectPhotoDialog.CallBack {

                override fun shoot() {
                    // Recognition is started with this fragment, so its result arrives in this
                    // fragment's onActivityResult.
                    OcrUtils.recognizeVINCamera(this@SpbcCarInfoOldFragment)
                }

                override fun album() {
                    EasyPhotos.createAlbum(activity, false, GlideEngine.getInstance())
                        .isCrop(false) //不开启裁剪功能
                        .setFreeStyleCropEnabled(true) //裁剪框可拖拽
                        .setHideBottomControls(true)
                        .setAspectRatio(0f, 0f)
                        .start(callback)
                }
            })
    }

    /**
     * 扫描车架号返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 200 && data != null) {
            val result = data.getStringExtra("resultInfo")
            if (!result.isNullOrEmpty()) {
                requireView().findViewById<EditText>(R.id.et_car_frame_number).setText(result)
            }
        }

    }


}
