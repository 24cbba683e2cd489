/*
 * Shows the phone number passed in the intent and lets the user submit a verification code for it;
 * a successful check opens SetNewPhoneNumberActivity. A 60-second countdown starts as soon as the
 * view is set up. When it completes, the re-request control reappears, and a successful new-code
 * request hides that control again and restarts the countdown. The countdown's subscription is
 * kept in a field so onDestroy can dispose of it.
 */
package com.tellalix.finance.function.my.activity

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_verify_phone_number.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

@ActivityGroupAnno(name = "Setting")
class VerifyPhoneNumberActivity : BaseActivity(R.layout.activity_verify_phone_number) {
    override fun getPageName() = "安全验证"

    /**
     * Holds the subscription of the latest countdown; each countDown call overwrites it, and
     * onDestroy disposes of it so ticks stop reaching the views.
     */
    private var countDownDisposable: Disposable? = null

    override fun initView() {

        // Read once here; both click handlers below capture this value.
        val mobile = intent.getStringExtra("mobile")
        tv_phone_number.text = mobile
        tv_toolbar.text = getPageName()
        iv_toolbar_back.onClick { finish() }
        tv_verification.onClick {
            // Rejects any entry that is not exactly six characters before a network call is made.
            if (vcv_code.code.toString().length != 6) {
                ToastUtils.showShort("请正确输入验证码"); return@onClick
            }
            request(Api.verificationCode(mobile, vcv_code.code.toString()), this@VerifyPhoneNumberActivity,
                {
                    ToastUtils.showShort("验证成功")
                    startActivity<SetNewPhoneNumberActivity>()
                },
                {
                    ToastUtils.showShort(it.message)
                })
        }

        tv_reget_code.onClick {
            LoadingDialog.showLoadingDialog(this@VerifyPhoneNumberActivity)
            // Only on success is the control swapped for the countdown, so a failed request leaves
            // it visible and shows the error message.
            request(Api.getCode(mobile, 6, MD5Util.sign(mobile, 6)), this@VerifyPhoneNumberActivity,
                {
                    tv_reget_code.visibility = View.GONE
                    tv_count_down.visibility = View.VISIBLE
                    countDown()
                }, {
                    ToastUtils.showShort(it.message)
                })
        }
        // Starts the countdown on entry without requesting a code here.
        countDown()
    }

    fun countDown() {
        val countDownTime = 60L
        // Emits 0, 1, 2 and so on every second, starting at once; take(60) stops after 60 items,
        // so the label runs from "60s" (t=0) down to "1s" (t=59).
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(countDownTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(t: Long) {
                    tv_count_down.text = (countDownTime - t).toString() + "s"
                }

                // Runs after all 60 ticks and restores the re-request control.
                override fun onComplete() {
                    tv_reget_code.isClickable = true
                    tv_reget_code.visibility = View.VISIBLE
                    tv_count_down.visibility = View.GONE
                }

                override fun onSubscribe(d: Disposable) {
                    countDownDisposable = d
                }

                override fun onError(e: Throwable) {
                }


            })
    }

    override fun onDestroy() {
        // Disposes of the timer before super.onDestroy so no later tick updates the views.
        countDownDisposable?.dispose()
        super.onDestroy()
    }
}
