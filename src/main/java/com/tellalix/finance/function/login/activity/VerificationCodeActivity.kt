/*
 * Shows the number a verification code was sent to, takes the entered code and offers a resend
 * with a 60-second countdown. Tapping next passes the mobile and a six-character code on to
 * SetPasswordActivity. A successful Api.getCode resend swaps the resend link for the countdown
 * row. countDown then updates the timer on the main thread and restores the link when it ends.
 */
package com.tellalix.finance.function.login.activity

import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.widget.VerificationCodeView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_verification_code.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class VerificationCodeActivity : BaseActivity(R.layout.activity_verification_code) {

    /**
     * Set in onSubscribe so onDestroy can stop the ticks. Each resend replaces it.
     */
    private var countDownDisposable: Disposable? = null

    override fun getPageName() = "验证码已发送至手机"

    override fun initView() {
        val mobile = intent.getStringExtra("mobile")
        tv_phone_number.text = mobile
        vcv_code.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(code: String?) {
            }
        })
        tv_toolbar.text = getPageName()
        iv_toolbar_back.onClick {
            finish()
        }
        tv_next_step.onClick {
            val code = vcv_code.code
            // Only a code of exactly six characters moves on. The current screen closes before the
            // next one opens.
            if (code.length == 6) {
                finish()
                startActivity<SetPasswordActivity>("mobile" to mobile, "code" to code)
            } else {
                ToastUtils.showShort("请把验证码填完")
            }
        }
        tv_reget_code.onClick {
            LoadingDialog.showLoadingDialog(this@VerificationCodeActivity)
            // The request uses type 3, signed from the mobile and that same type.
            Api.getCode(mobile, 3, MD5Util.sign(mobile, 3))
                    .request(this@VerificationCodeActivity, {
                        ToastUtil.toast(this@VerificationCodeActivity, "已重新发送验证码 请注意查收")
                        tv_reget_code.visibility = View.GONE
                        ll_down_time.visibility = View.VISIBLE
                        tv_code_descibe.visibility = View.GONE
                        countDown()
                    }, {
                        ToastUtils.showShort(it.message)
                    })
        }
    }

    fun countDown() {
        val countDownTime = 60L
        // interval fires its first tick at once and then once a second. take(60) ends the stream
        // after ticks 0 through 59.
        Observable.interval(0,1,TimeUnit.SECONDS).take(countDownTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<Long>{
            override fun onComplete() {
                ll_down_time.visibility = View.GONE
                tv_reget_code.visibility = View.VISIBLE
                tv_code_descibe.visibility = View.VISIBLE
            }

            override fun onSubscribe(d: Disposable) {
                countDownDisposable = d
            }

            override fun onNext(t: Long) {
                // Keeps two digits: t=0 shows "00:60", t=50 shows "00:10", and t=51 switches
                // prefix to show "00:09". The last tick, t=59, shows "00:01".
                tv_down_time.text = (if (t<51) "00:" else "00:0")+(countDownTime-t).toString()
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    override fun onDestroy() {
        // Disposing stops ticks that would otherwise update views after the activity is destroyed.
        countDownDisposable?.dispose()
        super.onDestroy()
    }

}
