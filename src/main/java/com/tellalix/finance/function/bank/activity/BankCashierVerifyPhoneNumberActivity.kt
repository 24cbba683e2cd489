/*
 * Verifies the payment SMS code for a phone number passed in the intent. On opening it requests a
 * code, keeps the returned order number in blOrderNo and starts a 60-step countdown on the resend
 * label. Submitting six digits calls the verify API with that order number, posts a
 * VerifyCodeEvent and closes the screen.
 */
package com.tellalix.finance.function.bank.activity

import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.ToastUtils
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.bean.VerifyCodeEvent
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.widget.VerificationCodeView
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 验证手机号
 */
@ActivityGroupAnno(name = "group_payment")
class BankCashierVerifyPhoneNumberActivity : CommonActivity(R.layout.activity_bank_verify_phone_number) {
    /**
     * Stays null until sendPaySms succeeds, so a submit before any code was sent does nothing.
     */
    var blOrderNo: String? = null
    lateinit var mobile: String
    override fun getPageName(): String = "验证手机号"

    override fun initView() {
        mobile = intent.getStringExtra("mobile")
        // Needs at least 11 characters or substring throws; for example 13812345678 becomes
        // 138****5678, which is 11 characters long.
        val mobilehint = "${mobile.substring(0, 3)}****${mobile.substring(7, 11)}"
        val hint = "本次操作需要短信确认，请输入 ${mobilehint} 收到的短信校验码"
        val sp = SpannableString(hint)
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.c_4680FA))
        // The span runs 11 characters from where the masked number starts, so only that number is
        // colored.
        sp.setSpan(
            foregroundColorSpan,
            hint.indexOf(mobilehint, 0, false),
            hint.indexOf(mobilehint, 0, false) + 11,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.code_regist_login).text = sp
        //下一步
        findViewById<TextView>(R.id.tv_verification).onClick {
            // Any input other than exactly six characters only shows a toast and sends nothing.
            if (findViewById<VerificationCodeView>(R.id.vcv_code).code.toString().length != 6) {
                ToastUtils.showShort("请正确输入验证码")
            } else {
                blOrderNo?.let { bl ->
                    LoadingDialog.showLoadingDialog(this@BankCashierVerifyPhoneNumberActivity)
                    val creditCardNo = intent.getStringExtra("bank_creditCardNo")
                    val code = findViewById<VerificationCodeView>(R.id.vcv_code).code
                    request(Api.verifyCode(blOrderNo!!, creditCardNo, mobile, code.toString(), 1), this@BankCashierVerifyPhoneNumberActivity) {
                        // The order number is sent to listeners before finish(), and only after
                        // the verify request succeeds.
                        EventBus.getDefault().post(VerifyCodeEvent(bl))
                        finish()
                    }
                }
            }
        }
        //重发验证码
        findViewById<TextView>(R.id.tv_count_down).onClick {
            getCode()
        }
        // The first code is requested as soon as the view is set up, without waiting for a tap.
        getCode()
        //监听输入框内容变化
        findViewById<VerificationCodeView>(R.id.vcv_code).setOnCodeFinishListener(object :
            VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(content: String) {
                val next = findViewById<TextView>(R.id.tv_verification)
                // The next button is enabled only when the finished input has six characters.
                next.isEnabled = content.length == 6
            }
        })

    }

    /**
     * 发送验证码
     */
    private fun getCode() {
        LoadingDialog.showLoadingDialog(this)
        val count = findViewById<TextView>(R.id.tv_count_down)
        // Taps on the resend label are blocked while the request runs. Success leaves them blocked
        // until the countdown ends, and failure unblocks them at once.
        count.isClickable = false
        request(Api.sendPaySms(mobile, 1), this, { it ->
            blOrderNo = it
            // The countdown starts only after a successful send, once the order number is stored.
            countDown()
        },error = {
            val count = findViewById<TextView>(R.id.tv_count_down)
            count.isClickable = true
        })
    }

    /**
     * 验证码计时器
     */
    private fun countDown() {
        val countDownTime = 60L
        TimeUtils.countdown(countDownTime, 0, 1) {
            object : TimeUtils.CountDownCallBack {
                override fun onNext(time: Long) {
                    findViewById<TextView>(R.id.tv_count_down).isClickable = false
                    // The label shows 60 minus the value passed to onNext, followed by "s".
                    findViewById<TextView>(R.id.tv_count_down).text = String.format("${countDownTime - time}s")
                    // The phone icon is removed while counting and set back in onComplete.
                    findViewById<TextView>(R.id.tv_count_down).setCompoundDrawables(null, null, null, null)
                }

                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onComplete() {
                    findViewById<TextView>(R.id.tv_count_down).isClickable = true
                    findViewById<TextView>(R.id.tv_count_down).text = "重发验证码"
                    findViewById<TextView>(R.id.tv_count_down)
                        .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.bank_vcode_shouji, null), null, null, null)
                }
            }
        }
    }

}
