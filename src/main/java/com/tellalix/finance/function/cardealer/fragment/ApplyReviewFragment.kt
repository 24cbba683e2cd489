/*
 * Collects a car dealer's application (company, contact, payee bank account and agreement consent)
 * on a form screen and submits it. The fragment works on the `mForm` object owned by its host
 * `ApproveCarDealerActivity`. It writes validated input into that form, and the activity's own
 * picture and address pickers fill other parts of it. `initView` runs first: it binds the host and
 * loads the agreement link. `initData` then wires the listeners, and the submit button runs
 * `checkMustInfo` and then `submit`, which sends the shared form and closes the host on success.
 */
package com.tellalix.finance.function.cardealer.fragment

import android.content.Intent
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.network.request
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.activity.ApproveCarDealerActivity
import com.tellalix.finance.function.cardealer.activity.BindBankCardActivity
import com.tellalix.finance.function.cardealer.activity.OpenAccountActivity
import com.tellalix.finance.function.cardealer.event.UpdateCarShopEvent
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.NumSpaceTextWatcher
import kotlinx.android.synthetic.main.fragment_apply_review.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.util.regex.Pattern

class ApplyReviewFragment : BaseFragment() {

    override fun getPageName(): String {
        return "我是车商"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_apply_review
    }

    /**
     * Host activity whose `mForm` is the shared application form; most methods below dereference
     * it with `!!`.
     */
    var mActivity: ApproveCarDealerActivity? = null

    override fun initView(view: View?) {
        // The cast throws if this fragment is attached to any other activity, so it may only be
        // hosted by `ApproveCarDealerActivity`.
        mActivity = activity as ApproveCarDealerActivity
        getcarShopProtocol()
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initData() {
        super.initData()
        setListener()
    }

    private fun getcarShopProtocol() {
        // Only the first entry of the returned agreement list is used: its url goes into the form
        // and its name is shown in the consent text.
        request(Api.getProtocolAddr(13), this) {
            if (it != null) {
                mActivity!!.mForm.carShopProtocol = it[0].url
                //设置协议字体颜色
                val ag = "本人已阅读并同意《${it[0].name}》"
                val sp = SpannableString(ag)
                val span = ForegroundColorSpan(resources.getColor(R.color.c_4680FA))
                // The end index adds 2 to the name length so that both book-title marks are
                // covered. For example, with the name 协议 the text is 本人已阅读并同意《协议》. The mark is at
                // index 8 and the end is 8+2+2=12, which spans 《协议》.
                sp.setSpan(
                    span,
                    sp.indexOf("《"),
                    sp.indexOf("《") + it[0].name!!.length + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Tapping the bracketed name opens the agreement url in the in-app web page.
                // `updateDrawState` keeps the link colour and removes the default underline.
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        mActivity!!.startActivity<SparkWebActivity>(
                            "key_url" to it[0].url,
                            "key_title" to it[0].name,
                            "isAppend" to 1
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(mActivity!!, R.color.c_4680FA)
                        ds.isUnderlineText = false
                    }
                }
                sp.setSpan(
                    clickableSpan, sp.indexOf("《"), sp.indexOf("《") + it[0].name!!.length + 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                id_agress.text = sp
                // Without `LinkMovementMethod` the `ClickableSpan` would be drawn but would not
                // receive taps.
                id_agress.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun setListener() {

        //上传图片
        llUploadPhoto.setOnClickListener {

            // The photo slot and the licence slot call the same activity picker, passing their
            // image view and the numbers 1 and 2 respectively.
            mActivity?.selectPicture(
                ivPhoto,
                1
            )
        }

        //上传营业执照
        llBusinessLicense.setOnClickListener {
            mActivity?.selectPicture(
                ivbl,
                2
            )
        }

        //选择地址
        tvCompanyAddress.setOnClickListener {
            mActivity?.selectAddress(tvCompanyAddress)
        }

        //立即提交
        tv_next.setOnClickListener {
            if (checkMustInfo()) {
                submit()
            }
        }

        //点击绑卡
        tvBindCard.setOnClickListener {
            startActivity(Intent(context, BindBankCardActivity::class.java))
        }

        //开户
        tvOpenBankAccount.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    OpenAccountActivity::class.java
                )
            )
        }

        //屏蔽输入框特殊字符
        etCompanyName.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val pattern = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]"
            // `Pattern.matches` must match the whole of `source`, so `isSpecial` is true only when
            // the full source text is a single character from the listed ranges. The per-character
            // check below handles longer input.
            val isSpecial = Pattern.matches(pattern, source.toString())  //判断是否为特殊字符
            if (source.isNotEmpty()) {
                // Every inserted character is tested; if one is not a letter or digit, the
                // whole insertion is dropped. Returning null keeps the input unchanged.
                if (source.subSequence(start, end).any { !Character.isLetterOrDigit(it) } || isSpecial) {//是否是特殊字符
                    return@InputFilter ""
                }
            }
            null
        })
        //银行卡号输入 自动4加空格
        etBankCardNum.addTextChangedListener(NumSpaceTextWatcher(etBankCardNum, 4))
    }

    fun getBankNumber(): String {
        // Removes the spaces added for display, so the form stores digits only.
        return etBankCardNum.text.toString().replace(" ", "")
    }

    //检测用户是否绑卡
    private fun checkBankCardState() {
        // When the server reports `bindingStatus` "1", the card-entry section is hidden and the
        // bound-card section is shown instead.
        request(Api.isBankCarBinding(), this) {
            if (it?.bindingStatus == "1") {
                llEditBankCardInfo.visibility = View.GONE
                llBankCardInfo.visibility = View.VISIBLE
            }
        }
    }

    //检查表单必须信息
    private fun checkMustInfo(): Boolean {
        //公司名称
        if (etCompanyName.text.isNullOrBlank()) {
            // The checks run top to bottom and stop at the first failure with a toast. Fields that
            // passed before that point have already been written into `mForm`.
            context?.let { ToastUtil.toast(it, "请输入公司名称") }
            return false
        } else {
            mActivity?.mForm!!.carShopName =
                etCompanyName.text.toString()
        }

        //公司地址
        if (tvCompanyAddress.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请选择公司地址") }
            return false
        }

        //联系人姓名
        if (etContactName.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入联系人姓名") }
            return false
        } else {
            mActivity?.mForm!!.contactsName =
                etContactName.text.toString()
        }

        //联系人电话
        if (etContactPhone.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入联系人手机") }
            return false
        }
        // `isCellPhoneNo` is checked only after the blank check, so an empty field gets the
        // "please enter" message rather than the "invalid" one.
        if (!StringUtils.isCellPhoneNo(etContactPhone.text.toString())) {
            context?.let { ToastUtil.toast(it, "请输入正确联系人手机") }
            return false
        }else {
            mActivity?.mForm!!.contactsMobile = etContactPhone.text.toString()
        }
        //联系人微信选填
        if (etContactWeChat.text != null) {
            mActivity?.mForm!!.contactsWechat = etContactWeChat.text.toString()
        }

        //公司地址详情
        if (etCompanyAddressDetail.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入详细地址") }
            return false
        }else {
            mActivity?.mForm!!.carShopAdr = etCompanyAddressDetail.text.toString()
        }

        //收款人姓名
        if (etBankCardOwnerName.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入收款人姓名") }
            return false
        }else {
            mActivity?.mForm!!.payee = etBankCardOwnerName.text.toString()
        }

        //开户银行账号
        if (etBankCardNum.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入银行账号") }
            return false
        }
        // The length counts the text as displayed, including the grouping spaces. `getBankNumber`
        // strips those spaces before the value is stored.
        if (etBankCardNum.text.length < 19) {
            context?.let { ToastUtil.toast(it, "请输入正确银行账号") }
            return false
        }
        mActivity?.mForm!!.bankNumber = getBankNumber()
        //开户银行
        if (etBankName.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入开户银行") }
            return false
        } else {
            mActivity?.mForm!!.bankName = etBankName.text.toString()
        }
        //预留手机号
        if (etBindMobilNum.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入预留手机号") }
            return false
        }
        if (!StringUtils.isCellPhoneNo(etBindMobilNum.text.toString())) {
            context?.let { ToastUtil.toast(it, "请输入正确预留手机号") }
            return false
        }else {
            mActivity?.mForm!!.bankMobile = etBindMobilNum.text.toString()
        }
        //营业执照
        if (mActivity?.mForm!!.businessCertificate.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请上传门头照片") }
            return false
        }

        //协议
        if (!id_agress.isChecked) {
            context?.let { ToastUtil.toast(it, "请同意服务协议") }
            return false
        }
        return true
    }

    //提交
    private fun submit() {
        // Sends the whole shared form. On success it shows a toast, finishes the host activity and
        // posts `UpdateCarShopEvent` so subscribers can refresh. On failure it shows the error's
        // message and the screen stays open.
        request(
            Api.reviewCarShop(mActivity?.mForm!!),
            this,
            {
                context?.let { it1 -> ToastUtil.toast(it1, "提交成功") }
                mActivity?.finish()
                EventBus.getDefault().post(UpdateCarShopEvent())
            },{
                context?.let { it1 -> ToastUtil.toast(it1, it.message) }
            }
        )
    }


}
