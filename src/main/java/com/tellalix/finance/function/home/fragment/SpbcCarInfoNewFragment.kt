/*
 * Collects the vehicle part of a loan application (energy type, plate city, dealer name and shop
 * city) into the bean held by the hosting ApplyLoanSPBCCarActivity, then submits it. The next
 * button checks the fields, copies the text into loanCarInfo and branches on
 * StaticUserInfo.proxyType. For "1", the chain runs through credit authorization, then a bank card
 * check, then an auto-repayment check, and ends in applyOrder. For "2", it submits at once through
 * applyOrderNezha. If a card or the auto-repayment agreement is missing, another screen opens, and
 * the chain resumes through the BankBindEvent or AuthorizationAddressEvent handlers, which reuse
 * the TextView kept in btn.
 */
package com.tellalix.finance.function.home.fragment

import android.view.View
import android.widget.TextView
import com.android.tools.build.jetifier.core.utils.Log
import com.tellalix.common.base.CommonFragment
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankAutomaticAgreementActivity
import com.tellalix.finance.function.bank.activity.BankCardAddActivity
import com.tellalix.finance.function.home.activity.ApplyLoanSPBCCarActivity
import com.tellalix.finance.function.home.activity.CreditReportingSPBCActivity
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.my.bean.UpdateUserInfoEvent
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.EmojiInputFilter
import com.tellalix.finance.utils.LongClickUntils
import com.tellalix.finance.utils.SelectPopupWindowUtils
import com.tellalix.model.AutoRepaymentBean
import com.tellalix.model.BankCardBean
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.AuthorizationAddressEvent
import com.tellalix.model.event.BankBindEvent
import kotlinx.android.synthetic.main.fragment_car_info_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class SpbcCarInfoNewFragment : CommonFragment() {
    override fun getPageName(): String =getString(R.string.title_car_info)
    override fun getLayoutId(): Int = R.layout.fragment_car_info_new

    /**
     * Filled from the SP_COOKIE preference on each proxyType check; a missing value becomes the
     * text "null" because toString is called on a nullable result.
     */
    var salerType: String? = null
    /**
     * The TextView passed back by the credit authorization callback; the event handlers hand it
     * on, and applyOrder makes it clickable again after the request ends.
     */
    var btn: TextView? = null
    lateinit var loanActivity: ApplyLoanSPBCCarActivity

    override fun initView(view: View?) {
        // The cast throws if another activity hosts this fragment; every picker and the submit
        // write into that activity's applyLoanPSBCBean.
        loanActivity = activity as ApplyLoanSPBCCarActivity
        tv_car_card_city.onClick {
            SelectPopupWindowUtils.showCityPopupWindow(context!!, this@SpbcCarInfoNewFragment) {
                // Index 1 of the picked list is the city level, so for a pick of province then
                // city the city's name is shown and its id stored as licCityCode.
                tv_car_card_city.text = it[1].name
                loanActivity.applyLoanPSBCBean?.loanCarInfo?.licCityCode = it[1].id.toString()
            }.showPop(tv_car_card_city)
        }
        tv_car_shop_address.onClick {
            SelectPopupWindowUtils.showCityPopupWindow(context!!, this@SpbcCarInfoNewFragment) {
                // Only the label is set here; carShopCity is copied from this text when the user
                // submits.
                tv_car_shop_address.text = it[1].name
            }.showPop(tv_car_card_city)
        }
        //选择能源类型
        tv_energy_type.onClick {
            // Options come from PSBC_POWER_TYPE in the activity's options bean, and the !! throws
            // if that list was never loaded; the code goes to powerSource and the name to the
            // label.
            SelectPopupWindowUtils.showEnergyType(context!!, loanActivity.applyLoanPSBCOsBean?.PSBC_POWER_TYPE!!) {
                tv_energy_type.text = it.codeName
                loanActivity.applyLoanPSBCBean?.loanCarInfo?.powerSource = it.code
            }.showPop(tv_energy_type)
        }
        //特殊字符过滤
        et_car_shop_name.filters = arrayOf(EmojiInputFilter())

        tv_next.onClick {
            // Rejects a repeat tap so the same application is not sent twice.
            if (LongClickUntils.isFastClick()) {
                toast("不能连续提交数据")
                return@onClick
            }
            // The checks run in screen order and return at the first empty field, so the user sees
            // one toast at a time.
            if(tv_energy_type.text.isNullOrEmpty()){
                toast("请选择"+getString(R.string.car_energy_type))
                return@onClick
            }
            if(tv_car_card_city.text.isNullOrEmpty()){
                toast("请选择"+getString(R.string.car_card_city))
                return@onClick
            }
            if(et_car_shop_name.text.isNullOrEmpty()){
                toast("请输入"+getString(R.string.car_shop_name))
                return@onClick
            }
            if(tv_car_shop_address.text.isNullOrEmpty()){
                toast("请选择"+getString(R.string.car_shop_address))
                return@onClick
            }

            // The !! throws if the activity has no application bean; the labels are copied only
            // now, next to the codes the pickers already stored.
            loanActivity.applyLoanPSBCBean!!.loanCarInfo.apply {
                //车牌归属地
                licCity = tv_car_card_city.text.toString()
                //经销商名称
                carDealer = et_car_shop_name.text.toString()
                //门店地址
                carShopCity = tv_car_shop_address.text.toString()
            }

            Log.e("zwx",StaticUserInfo.proxyType.toString())
            salerType=  PreUtil("SP_COOKIE").getValue<String>("salerType", String::class, null).toString()
            //proxyType为1时先进行征信授权再申请，为2时直接申请
            if ( StaticUserInfo.proxyType.toString()=="1"){
                // The callback stores the code and address in the bean, then starts the card check
                // with the returned button.
                CreditReportingSPBCActivity.startActivity(loanActivity) { verificationCode, authorizationAddress, textview ->
                    btn = textview
                    loanActivity.applyLoanPSBCBean!!.verificationCode = verificationCode
                    loanActivity.applyLoanPSBCBean!!.loanerInfo.authorizationAddress = authorizationAddress
                    getCardList(textview)
                }
            }else if (StaticUserInfo.proxyType.toString()=="2"){
                applyOrderNezha()
            }else{
                toast("请重新绑定客户经理")

            }

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bingdingBank(event: BankBindEvent) {
        // After a card is bound, the whole card check runs again, so a still-empty list reopens
        // the add-card screen.
        getCardList(btn!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun authorizationAddress(event: AuthorizationAddressEvent){
        // Goes straight to submission, skipping the card and auto-repayment checks.
        applyOrder(btn!!)
    }

    /**
     * Shows a loading dialog, then sends a non-empty card list on to autoRepayment; a null or
     * empty list opens the add-card screen with type 1.
     */
    fun getCardList(btn: TextView) {
        LoadingDialog.showLoadingDialog(loanActivity)
        request(Api.cardList(StaticUserInfo.userId.toString(), 1), this, { cardList: List<BankCardBean>? ->
            if (cardList?.isNotEmpty() == true) {
                autoRepayment(btn)
            } else {
                loanActivity.startActivity<BankCardAddActivity>("bundle_add_card_type" to 1)
            }
        })

    }

    private fun autoRepayment(btn: TextView) {
        // A null response does nothing; only an enabled agreement leads to submission.
        request(Api.autoRepayment(), this, { data: AutoRepaymentBean? ->
            if (data != null) {
                if (data.isAutoRepayment) {
                    applyOrder(btn)
                } else {
                    loanActivity.startActivity<BankAutomaticAgreementActivity>()
                }
            }
        })
    }

    /**
     * Success and error both restore the button's clicks, while a null loanId on success shows no
     * message.
     */
    fun applyOrder(btn: TextView) {
        val applyLoanPSBCBean = loanActivity.applyLoanPSBCBean!!
        request(Api.psbcApplyOrder(applyLoanPSBCBean), this, { loanId ->
            btn.isClickable = true
            if (loanId != null) {
                this@SpbcCarInfoNewFragment.toast("提交成功")
                EventBus.getDefault().post(UpdateUserInfoEvent())
                // Closes the activities in the CREATE_BUSINESS group before the detail screen
                // opens with the new loanId.
                ActivityManager.finishGroup("CREATE_BUSINESS")
                loanActivity.startActivity<ApplyingLoanDetailYcActivity>("loanId" to loanId)
            }
        }, error = {
            btn.isClickable = true
            this@SpbcCarInfoNewFragment.toast(it.message ?: "申请失败")
        })
    }

    /**
     * The same request and success steps as applyOrder, but with no button to make clickable
     * again.
     */
    fun applyOrderNezha() {
        val applyLoanPSBCBean = loanActivity.applyLoanPSBCBean!!
        request(Api.psbcApplyOrder(applyLoanPSBCBean), this, { loanId ->
                if (loanId != null) {
                    this@SpbcCarInfoNewFragment.toast("提交成功")
                    EventBus.getDefault().post(UpdateUserInfoEvent())
                    ActivityManager.finishGroup("CREATE_BUSINESS")
                    loanActivity.startActivity<ApplyingLoanDetailYcActivity>("loanId" to loanId)

                }
            }, error = {
                this@SpbcCarInfoNewFragment.toast(it.message ?: "申请失败")
            })

    }


}
