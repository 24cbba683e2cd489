/*
 * Wraps RxJava timers for three jobs: a one-shot delayed callback, a repeating poll that returns
 * its Disposable, and a seconds-based countdown reported through CountDownCallBack. Only polling
 * hands back a handle to stop it.
 */
package com.tellalix.finance.utils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object TimeUtils {
    /**
     * 延时执行
     * @param callBack
     * @param delayTime
     */
    fun delayExecution(callBack: () -> Unit,delayTime: Long=300,isMainThread: Boolean=true) {
        val io = if (isMainThread)Schedulers.io() else null
        // A negative delay is clamped to 0, so delayTime = -50 fires as soon as the scheduler runs
        // it.
        Observable.timer(if (delayTime > 0) delayTime else 0, TimeUnit.MILLISECONDS).run {
            // When isMainThread is false, io is null and the timer passes through unchanged. The
            // operators below then set the schedulers for both paths.
            io?.let { subscribeOn(it).observeOn(AndroidSchedulers.mainThread()) }
                ?:this
        }
            .subscribeOn(Schedulers.io())
            .observeOn(if (isMainThread) AndroidSchedulers.mainThread() else Schedulers.trampoline())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Long) {
                    println("延时执行..." + Thread.currentThread().name)
                    // The timer emits exactly once. The final observeOn delivers it on the Android
                    // main thread when isMainThread is true, otherwise on the timer's own thread.
                    callBack()
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }
    /**
     * 轮询
     * @param callBack
     * @param mMillisecondTime
     */
    fun polling(callBack: () -> Unit, mMillisecondTime: Long=5000): Disposable? {
        // The first callback comes one full period after subscribing, for example after 5000 ms,
        // and then repeats every 5000 ms.
        var disposable =null as Disposable?
        Observable.interval(mMillisecondTime,TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                disposable =d
            }

            override fun onComplete() {

            }
            override fun onNext(t: Long) {
                callBack()
            }
            override fun onError(e: Throwable) {
                disposable?.dispose()
            }

        })
     // Subscribing calls onSubscribe before returning, so this value is the live Disposable.
     // Polling continues until the caller disposes it.
     return disposable
    }
    fun countdown( maxTime:Long,initialDelay:Long = 0,
                   period:Long = 1,callBack: () -> CountDownCallBack){
        // take(maxTime) ends the stream after maxTime ticks. For example, maxTime = 3 emits 0, 1
        // and 2, then completes. callBack is invoked anew for every event.
        Observable.interval(initialDelay,period,TimeUnit.SECONDS)
            .take(maxTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:Observer<Long>{
                override fun onNext(t: Long) {
                    callBack.invoke().onNext(t)
                }
                override fun onComplete() {
                    callBack.invoke().onComplete()
                }
                override fun onSubscribe(d: Disposable) {
                }
                override fun onError(e: Throwable) {
                }
            })
    }

    interface CountDownCallBack{
        fun onComplete()
        fun onNext(time:Long)
    }

}
