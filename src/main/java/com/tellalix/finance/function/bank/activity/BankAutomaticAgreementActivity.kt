/*
 * Lets the user authorise automatic debits. It loads the user's real-name profile and
 * bank-reserved phone numbers, fetches the agreement documents to show as tappable links, sends an
 * SMS code to the chosen phone, and submits the code as the authorisation. realName fills the
 * shared mobile field and the phone picker; the code and authorisation requests then read mobile
 * with !!. So the button handlers send the user to add a bank card whenever the phone label is
 * empty. A successful authorisation posts an AuthorizationAddressEvent and closes the screen.
 */
package com.tellalix.finance.function.bank.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.common.widget.UnRealNameNoticeDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.function.xhg.bean.ProtocolAddrReqDTO
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.StartRealAuthenUtils
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.widget.SelectWindow
import com.tellalix.model.CommonBean
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.AuthorizationAddressEvent
import com.tellalix.model.event.BankBindEvent
import com.tellalix.model.util.IMUtils
import kotlinx.android.synthetic.main.activity_automatic_agreement.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk25.coroutines.onClick

/**授权代扣服务条款
 */
@ActivityGroupAnno(name = "group_automatic")
@Route(path = "/bank/bankAutomaticAgreement")
class BankAutomaticAgreementActivity : CommonActivity(R.layout.activity_automatic_agreement) {


    override fun getPageName(): String {
        return "服务协议"
    }

    private var isToWebViewBottom = false
    /**
     * Agreement type from the bundle_type extra. The value 0 is sent to the server as 11 for both
     * authorisation and protocol lookup, e.g. a missing extra sends 11 and an extra of 5 sends 5.
     */
    var type = 0
    var loanId = 0
    /**
     * Selected bank-reserved phone. realName sets it to the first number or keeps the current
     * choice, the picker overwrites it, and it is an empty string when the profile lists no bank
     * phone.
     */
    var mobile: String? = null

    /**
     * Missing extras fall back to 0 for both type and loanId.
     */
    override fun getIntentExtras() {
        super.getIntentExtras()
        type = intent.getIntExtra("bundle_type", 0)
        loanId = intent.getIntExtra("loanId", 0)
    }

    override fun initView() {
        // Checks run in order. An empty code shows a toast first; only then does an empty phone
        // label send the user to add a card instead of submitting.
        tv_go_apply.onClick {

            if (et_input_hint.text.toString().isEmpty()) {
                toast(this@BankAutomaticAgreementActivity.getString(R.string.input_image_code))
                return@onClick
            }
            if (tv_mobile.text.toString().isEmpty()) {
                AnkoInternals.internalStartActivity(this@BankAutomaticAgreementActivity, BankCardAddActivity::class.java, arrayOf("bundle_add_card_type" to 1))
                return@onClick
            }
            // Blocks repeat taps while the request is in flight; authorization's failure callback
            // turns it back on.
            tv_go_apply.isClickable = false
            authorization()
        }
        tv_add_bank_card.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_add_bank_card.paint.isAntiAlias = true
        realName()
        getProtocolAddr()
        tv_add_bank_card.onClick {
            AnkoInternals.internalStartActivity(this@BankAutomaticAgreementActivity, BankCardAddActivity::class.java, arrayOf("bundle_add_card_type" to 1))
        }

        // The phone-label check guards the mobile!! below, because the label is only non-empty
        // once mobile has been set.
        tv_get_code.onClick {
            if (tv_mobile.text.toString().isEmpty()) {
                AnkoInternals.internalStartActivity(this@BankAutomaticAgreementActivity, BankCardAddActivity::class.java, arrayOf("bundle_add_card_type" to 1))
                return@onClick
            }
            tv_get_code.isClickable = false
            LoadingDialog.showLoadingDialog(this@BankAutomaticAgreementActivity)
            request(Api.getCode(mobile!!, 10,
                    MD5Util.sign(mobile!!, 10)), this@BankAutomaticAgreementActivity, {
                // Outside release builds, the returned verification code is written straight into
                // the input to make testing easier.
                if (!EnvironmentHelper.isRelease()) {
                    et_input_hint.setText(it?.verificationCode)
                }
                countDown()
            }, {
                ToastUtil.toast(this@BankAutomaticAgreementActivity, it.message ?: "")
                // Re-enables the button on failure, since the countdown that would otherwise
                // restore it never starts.
                tv_get_code.isClickable = true
            })
        }
        tv_mobile.onClick {
            // The picker exists only after realName has found at least one bank phone; before
            // that, the tap does nothing.
            if (popupWindow != null) {
                popupWindow?.showPop(tv_mobile)
            }
        }

    }

    /**
     * Submits the typed code with the mapped type, loanId and selected phone. On success it
     * broadcasts the server result and finishes; on failure it only re-enables the submit button.
     */
    fun authorization() {
        LoadingDialog.showLoadingDialog(this)
        request(Api.pubPersonalAuthorization(et_input_hint.text.toString(), if (type == 0) 11 else type, loanId, mobile!!), this, {
            EventBus.getDefault().post(AuthorizationAddressEvent(it))
            finish()
        }, {
            tv_go_apply.isClickable = true
        })
    }

    var bean: CommonBean? = null
    /**
     * When a BankBindEvent is delivered on the main thread, the profile is reloaded so a newly
     * bound card's phone appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun bingdingBank(event: BankBindEvent) {
        realName()
    }

    /**
     * If the card list is non-empty it proceeds to authorization; otherwise it re-enables the
     * button and opens the add-card screen.
     */
    private fun getCardList() {
        request(Api.cardList(StaticUserInfo.userId.toString(), 1), this) { card ->
            if (!card.isNullOrEmpty()) {
                authorization()
            } else {
                tv_go_apply.isClickable = true
                AnkoInternals.internalStartActivity(this, BankCardAddActivity::class.java, arrayOf("bundle_add_card_type" to 1))
            }
        }
    }

    var list: List<ProtocolAddrReqDTO>? = null
    /**
     * 协议列表
     */
    private fun getProtocolAddr() {
        // Builds a label such as 查看《A》《BC》 with one bracketed title per returned protocol, then
        // attaches a link span to each title.
        request(Api.getProtocolAddr(if (type == 0) 11 else type, loanId), this) { bean ->
            bean?.let {
                val sb = StringBuffer()
                sb.append("查看")
                it.forEach {
                    sb.append("《")
                    sb.append(it.name)
                    sb.append("》")
                }

                val cardAgree = sb.toString()
                val spannableString = SpannableString(cardAgree)
                it.forEach {
                    val clickable = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            AnkoInternals.internalStartActivity(this@BankAutomaticAgreementActivity, SparkWebActivity::class.java, arrayOf("key_url" to "${it.url}",
                                    "key_title" to it.name, "isAppend" to 1))
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(this@BankAutomaticAgreementActivity, R.color.c_4680FA)
                            ds.isUnderlineText = false
                        }
                    }
                    // The span starts one character before the name and ends one after, so it
                    // covers the brackets too. For 查看《A》《BC》, "A" is at index 3 and the span is
                    // 2..5. indexOf returns the first match, so two entries with the same name
                    // both mark the first title.
                    spannableString.setSpan(
                            clickable,
                            cardAgree.indexOf(it.name!!) - 1,
                            cardAgree.indexOf(it.name!!) + it.name!!.length + 1,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )


                }
                cb_agreement.text = spannableString

                // Without LinkMovementMethod the ClickableSpans would not receive taps.
                cb_agreement.movementMethod = LinkMovementMethod.getInstance()
            }

        }

    }

    var dialog: UnRealNameNoticeDialog? = null
    var popupWindow: SelectWindow? = null
    /**
     * Loads the real-name profile for the stored user_id, using -1 when none is stored. A status
     * of OK fills the phone, name and ID fields; any other result shows the not-verified dialog.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun realName() {
        val userId = PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
        request(Api.hasRealName(userId?.toLong() ?: -1L), this) {
            bean = it
            if (it != null && it.status == Api.OK) {
                it.data?.let { data ->
                    if (!data.bankMobile.isNullOrEmpty()) {
                        mobile = data.bankMobile?.get(0)

                        // The picker is created once. Its callback updates both the label and
                        // mobile, so the two stay in step.
                        if (popupWindow == null) {
                            popupWindow = SelectWindow(data.bankMobile!!, this, "请选择验证手机号", 0.45f, {
                                tv_mobile.text = it
                                mobile = it
                            })
                        } else {
                            // On a reload, the currently shown number keeps its picker index and
                            // selection if it is still in the new list, then the adapter gets the
                            // fresh list.
                            data.bankMobile?.forEachIndexed { index, s ->
                                if (tv_mobile.text.toString() == s) {
                                    popupWindow?.indext = index
                                    mobile = s
                                }
                            }
                            popupWindow?.adapter?.setNewData(data.bankMobile)
                        }
                    } else {
                        // An empty mobile leaves the label blank, which routes later taps to the
                        // add-card screen.
                        mobile = ""
                    }
                }
                tv_mobile.text = mobile
                tv_loan_name.text = it.data?.name
                tv_loan_id.text = StringUtils.idNumberEncode(it.data?.cardId)
            } else {
                // The dialog's confirm button starts real-name authentication, whose result comes
                // back through onActivityResult.
                dialog = UnRealNameNoticeDialog()
                dialog?.confirmCallBack {
                    StartRealAuthenUtils.start(this) {
                    }

                }

                dialog?.show(fragmentManager, "dialog")
            }
        }
    }


    /**
     * Runs a 60-second countdown on the code button; the button stays unclickable until
     * onComplete.
     */
    internal fun countDown() {
        val countDownTime = 60.toLong()
        TimeUtils.countdown(countDownTime, 0, 1) {
            object : TimeUtils.CountDownCallBack {
                override fun onNext(time: Long) {
                    // Shows the remaining seconds as 60 minus the tick value, e.g. a tick of 15
                    // shows 45s.
                    tv_get_code.text = String.format("${countDownTime - time}s")
                }

                override fun onComplete() {
                    tv_get_code.isClickable = true
                    tv_get_code.text = this@BankAutomaticAgreementActivity.getString(R.string.get_code)
                }
            }
        }
    }

    private fun upSign() {

        AnkoInternals.internalStartActivity(this, BankCardChoiceActivity::class.java, arrayOf(

        ))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results to StartRealAuthenUtils so the real-name flow started from the
        // dialog can finish.
        StartRealAuthenUtils.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_customerservice, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The customer-service menu item opens the chat screen; every selection is still
            // passed to the superclass.
            R.id.menu_customer_service -> IMUtils.goChatActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

}
