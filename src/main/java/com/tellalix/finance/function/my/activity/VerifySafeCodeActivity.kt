/*
 * Verifies the user by SMS code before a password reset, using the mobile number held in
 * StaticUserInfo. Opening the screen requests a code at once, and each successful request starts a
 * 60-second countdown. While the countdown runs, the resend control stays hidden. Once it ends,
 * the resend control and its description show again. The entered 6-character code and the mobile
 * number are passed to SetPasswordActivity. The countdown subscription is stored in a field so
 * that onDestroy can stop it.
 */
package com.tellalix.finance.function.my.activity

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.login.activity.SetPasswordActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.model.StaticUserInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_verify_safe_code.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class VerifySafeCodeActivity : BaseActivity(R.layout.activity_verify_safe_code) {
    /**
     * Holds the subscription from the latest countDown call, set in onSubscribe, so the timer can
     * be stopped when the screen is destroyed.
     */
    private var countDownDisposable: Disposable? = null

    override fun onDestroy() {
        // Dispose first so no further ticks update views of a destroyed screen.
        countDownDisposable?.dispose()
        super.onDestroy()
    }

    override fun getPageName(): String {
        return "安全验证"
    }

    override fun initView() {
        iv_toolbar_back.onClick { finish() }
        tv_toolbar.text = getPageName()
        tv_mobile.text = StaticUserInfo.mobile.toString()
        tv_verification.onClick {
            val code = vcv_code.code
            // Only a code of exactly six characters moves on to SetPasswordActivity; anything
            // shorter shows a toast instead.
            if (code.length != 6) {
                ToastUtils.showShort("请把验证码填完")
                return@onClick
            }
            startActivity<SetPasswordActivity>(
                "mobile" to StaticUserInfo.mobile.toString(),
                "code" to code
            )
        }
        tv_reget_code.onClick {
            LoadingDialog.showLoadingDialog(this@VerifySafeCodeActivity)
            // On success, the resend control is swapped for the countdown row and the timer
            // restarts; no failure handler is given here.
            request(
                Api.getCode(StaticUserInfo.mobile.toString(), 3, MD5Util.sign(StaticUserInfo.mobile.toString(), 3)),
                this@VerifySafeCodeActivity
            ) {
                tv_reget_code.visibility = View.GONE
                ll_down_time.visibility = View.VISIBLE
                tv_code_descibe.visibility = View.GONE
                countDown()
            }
        }
        // The first code request runs on every initView; a failure writes the error message into
        // the status text and also shows it as a toast.
        request(
            Api.getCode(StaticUserInfo.mobile.toString(), 3, MD5Util.sign(StaticUserInfo.mobile.toString(), 3)),
            this@VerifySafeCodeActivity,
            {
                tv_code_status.text = "验证码已发送至手机"
                countDown()
            },
            {
                tv_code_status.text = it.message
                ToastUtil.toast(this@VerifySafeCodeActivity, it.message)
            }
        )
    }

    fun countDown() {
        val countDownTime = 60L
        // The interval emits 0 right away and then once per second, and take(60) ends it after
        // values 0 to 59, roughly a minute later.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(countDownTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    ll_down_time.visibility = View.GONE
                    tv_reget_code.visibility = View.VISIBLE
                    tv_code_descibe.visibility = View.VISIBLE
                }

                override fun onSubscribe(d: Disposable) {
                    countDownDisposable = d
                }

                // Shows countDownTime minus t: t=0 shows "00:60", t=50 shows "00:10", t=51 shows
                // "00:09", and the last tick, t=59, shows "00:01".
                override fun onNext(t: Long) {
                    // Remaining seconds below 10 get a leading zero
                    tv_down_time.text = String.format((if (t < 51) "00:" else "00:0") + ((countDownTime - t).toString()))
                }

                override fun onError(e: Throwable) {
                }
            })
    }
}
