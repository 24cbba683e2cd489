/*
 * Shows the result screen after a mailbox is bound. It displays the address passed in the "email"
 * extra and advances a progress bar on a 50 ms timer until it reaches 100, then swaps in a success
 * icon and status text. initView wires the back button and starts the timer. The timer's
 * Disposable is kept in mSubscription so that both the completion step and onDestroy can stop it.
 */
package com.tellalix.finance.function.pa

import android.view.View
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.finance.R
import com.tellalix.finance.function.pa.model.EmailEvent
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_emailcomplete.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.concurrent.TimeUnit

class EmailCompleteActivity : BaseActivity(R.layout.activity_emailcomplete) {


    override fun getPageName(): String {
        return "搜索账单"
    }

    override fun initView() {
        // Back closes this screen, then every open activity in the "EMAIL" group
        // (EmailLoginActivity carries that group annotation), then posts an EmailEvent on the
        // default EventBus.
        iv_toolbar_back.onClick {
            finish()
            ActivityManager.finishGroup("EMAIL")
            EventBus.getDefault().post(EmailEvent())
        }
        tv_toolbar.text = getPageName()

        val email = intent.getStringExtra("email")
        // A missing or empty extra shows as an empty string.
        tv_email.text = if (email.isNullOrEmpty()) "" else email

        countDown()
    }


    /**
     * Assigned in doOnSubscribe when countDown subscribes, so countDown must run before
     * unSubscription can read it.
     */
    lateinit var mSubscription: Disposable
    /**
     * Tick counter and progress value; at 50 ms per tick, 100 ticks take about 5 seconds.
     */
    var time: Int = 0
    private fun countDown() {
        // The interval ticks on the io scheduler, and observeOn moves onNext to the main thread,
        // where the view updates are made.
        Observable.interval(50, TimeUnit.MILLISECONDS)
                .doOnSubscribe { disposable ->
                    //这里可以当onStart()使用。当Disposable调用的时候，界面销毁的时候就会取消订阅
                    mSubscription = disposable
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {


                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Long) {
                        time++
                        roundProgressBar.setProgress(time!!)
                        // Disposing here stops further ticks, so time stops at 100.
                        if (time == 100) {
                            roundProgressBar.setVisibility(View.GONE)
                            iv_success.setVisibility(View.VISIBLE)
                            tv_status.setText("添加成功")
                            tv_status.setTextColor(resources.getColor(R.color.c_00B753))
                            unSubscription()
                        }

                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops the timer if the screen closes before the count ends. After completion it
        // does nothing, because of the isDisposed check.
        unSubscription()

    }

    private fun unSubscription() {
        synchronized(mSubscription, {
            if (mSubscription != null) {
                //解绑
                if (!mSubscription!!.isDisposed()) {
                    mSubscription!!.dispose()
                }
            }
        })
    }
}
