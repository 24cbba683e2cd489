/*
 * Asks the user for the six-digit SMS code sent to a masked phone number, then carries out one of
 * three flows chosen by the "Bundle_verify" intent extra. On open, type 0 calls cardBind and type
 * 1 calls sendPaySms with type 2. Each stores the returned blOrderNo and starts a 60-second
 * countdown that locks the resend button. Confirming sends blOrderNo and the code to verifyCode
 * for types 0 and 1, or calls relieveSign for type 2. Each success posts an EventBus event and
 * finishes this screen, and flows 0 and 2 first show a dialog and finish an activity group.
 */
package com.tellalix.finance.function.bank.activity

import android.app.DialogFragment
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.ToastUtils
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.request
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.bean.VerifyCodeEvent
import com.tellalix.finance.function.pa.model.UnbindingEvent
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.widget.VerificationCodeView
import com.tellalix.finance.widget.pa.BindBackCardDialog
import com.tellalix.model.BankCardBean
import com.tellalix.model.event.BankBindEvent
import kotlinx.android.synthetic.main.activity_bank_verify_phone_number.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick

class BankVerifyPhoneNumberActivity : CommonActivity(R.layout.activity_bank_verify_phone_number) {
    /**
     * Order number returned by cardBind or sendPaySms. verifyCode does nothing while it is null,
     * so a code can only be checked after one of those requests has succeeded.
     */
    var blOrderNo: String? = null

    var dialog: DialogFragment? = null

    // 手机号
    lateinit var mobile: String

    override fun initView() {
        mobile = intent.getStringExtra("mobile")
        // Needs a mobile of at least 11 characters or substring throws; "13812345678" becomes
        // "138****5678".
        val mobilehint = "${mobile.substring(0, 3)}****${mobile.substring(7, 11)}"
        val hint = "本次操作需要短信确认，请输入 " + mobilehint + " 收到的短信校验码"

        val sp = SpannableString(hint)
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.c_4680FA))

        // mobilehint is 3 + 4 + 4 = 11 characters, so the span from startIndex to startIndex + 11
        // colours exactly the masked number.
        val startIndex = hint.indexOf(mobilehint)

        sp.setSpan(foregroundColorSpan, startIndex, startIndex + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        code_regist_login.text = sp

        // 短信验证类型
        val verifyType = intent.getIntExtra("Bundle_verify", 0)

        tv_verification.onClick {
            if (vcv_code.code.toString().length != 6) {
                ToastUtils.showShort("请正确输入验证码")
                return@onClick
            }
            when (verifyType) {
                0 -> verifyCode(0)
                1 -> verifyCode(2)
                2 -> relieveSign(mobile)//解除签约
            }
        }
        // Type 2 sends no code when the screen opens and gives the resend button no click handler
        // here.
        when (verifyType) {
            0 -> {
                bindBank()

                tv_count_down.onClick {
                    bindBank()
                }
            }
            1 -> {
                getCode(2)

                tv_count_down.onClick {
                    getCode(2)
                }
            }
        }

        // Enables the confirm button only at six characters. The click handler checks the length
        // again before sending anything.
        vcv_code.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(content: String) {
                // 验证码输入满6位时按钮才可点击
                tv_verification.isEnabled = content.length == 6
            }
        })

    }

    //发送验证码
    private fun getCode(type: Int) {
        LoadingDialog.showLoadingDialog(this)
        // Blocks resending while the request is in flight. On success the countdown keeps it
        // blocked, and on error it is unblocked.
        tv_count_down.isClickable = false
        request(Api.sendPaySms(mobile, type), this, success = {
            blOrderNo = it
            countDown()
        }, error = {
            tv_count_down.isClickable = true
            ToastUtils.showShort(it.message)
        })
    }

    override fun getPageName(): String {
        return "验证手机号"
    }


    /**
     * 显示提示弹窗
     */
    private fun showDialog(content: String) {
        dialog = BindBackCardDialog.showDialog(fragmentManager, content, "") {
        }
    }

    //倒计时接口
    private fun countDown() {
        val countDownTime = 60L
        TimeUtils.countdown(countDownTime, 0, 1) {
            object : TimeUtils.CountDownCallBack {
                /**
                 * Runs on each tick and keeps the button unclickable, with no icon, until the
                 * countdown ends.
                 */
                override fun onNext(time: Long) {
                    tv_count_down.isClickable = false
                    // Shows the seconds left, e.g. time = 15 gives "45s".
                    tv_count_down.text = String.format("${countDownTime - time}s")
                    tv_count_down.setCompoundDrawables(null, null, null, null)
                }

                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onComplete() {
                    tv_count_down.isClickable = true
                    tv_count_down.text = "重发验证码"
                    tv_count_down.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.bank_vcode_shouji, null), null, null, null)
                }
            }
        }
    }

    /**
     * 解除签约
     */
    private fun relieveSign(mobile: String) {
        // Falls back to 0 when the intent carries no loanId.
        val loanId = intent.getIntExtra("loanId", 0)

        request(Api.relieveSign(loanId, mobile, vcv_code.code.toString()), this, success = {
            BindBackCardDialog.showDialog(fragmentManager, "解除成功", "") {
                // Posts the event, closes the "UNBINDING" activity group and then this screen,
                // only after the success dialog's callback runs.
                EventBus.getDefault().post(UnbindingEvent())
                ActivityManager.finishGroup("UNBINDING")
                finish()
            }
        })
    }


    /**
     * 绑定银行卡 获得blOrderNo
     */
    private fun bindBank() {
        LoadingDialog.showLoadingDialog(this)
        tv_count_down.isClickable = false
        // The cast fails if the extra is absent, and the !! below fail if bankCode or bankName is
        // null.
        val bankcarBean = (intent.getSerializableExtra("bundle_bankCardBean")) as BankCardBean
        val creditCardNo = intent.getStringExtra("bank_creditCardNo")

        // Unlike getCode, a failed bind closes this screen instead of staying open for a retry.
        request(Api.cardBind(creditCardNo, bankcarBean.bankCode!!, bankcarBean.bankName!!, mobile, "" + bankcarBean.cardType,
                intent.getStringExtra("bundle_idCard"), intent.getStringExtra("bundle_userName")), this,
                success = {
                    blOrderNo = it
                    countDown()
                }, error = {
            tv_count_down.isClickable = true

            finish()
        }
        )
    }


    /**
     * 验证短信验证码
     */
    private fun verifyCode(codeType: Int) {
        blOrderNo?.let { blbean ->
            LoadingDialog.showLoadingDialog(this)
            val creditCardNo = intent.getStringExtra("bank_creditCardNo")
            // Only the success lambda is passed, so a failed check leaves the user on this screen.
            request(Api.verifyCode(blbean, creditCardNo, mobile, vcv_code.code.toString(), codeType), this
            ) {
                //添加银行卡
                if (codeType == 0) {
                    BindBackCardDialog.showDialog(fragmentManager, "添加成功", "") {

                        // Adding a card posts BankBindEvent and closes the "group_bindingCard"
                        // activity group before this screen.
                        EventBus.getDefault().post(BankBindEvent())
                        ActivityManager.finishGroup("group_bindingCard")
                        finish()
                    }
                } else if (codeType == 2) {
                    // For code type 2, the verified blOrderNo goes to listeners through
                    // VerifyCodeEvent, and the screen closes without a dialog.
                    EventBus.getDefault().post(VerifyCodeEvent(blbean))
                    finish()
                }
            }
        }
    }
}
