/*
 * Turns a Flowable of server responses into callbacks on a DataFlowable. An HttpResponse with the
 * OK code has its payload unwrapped and passed on. Other codes, non-HttpResponse items and
 * transport exceptions become ErrorResponse objects carrying a status code. The upstream
 * Subscription sits in an atomic reference, and demand raised before it arrives is parked in
 * missedRequested and forwarded once it does. With no network at subscribe time the error is
 * reported and everything is disposed before any request. DataFlowable then routes each signal to
 * its lambdas and toasts every error.
 */
package com.tellalix.common.network.flowable

import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.tellalix.common.base.BaseApplication
import com.tellalix.common.network.observer.NullableConsumer
import com.tellalix.common.network.response.ErrorResponse
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.common.utils.AppUtil
import com.tellalix.common.utils.exts.loge
import com.tellalix.common.widget.LoadingDialog

import io.reactivex.FlowableSubscriber
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.ListCompositeDisposable
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.subscriptions.SubscriptionHelper
import io.reactivex.internal.util.EndConsumerHelper

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import org.apache.http.conn.ConnectTimeoutException
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * T is the raw upstream item type and R is the unwrapped payload type handed to innerObserver.
 */
class FlowaleData<T, R>(private var innerObserver: DataFlowable<R>) : FlowableSubscriber<T>, Disposable {
    private val upstream: AtomicReference<Subscription> = AtomicReference()
    private val resources = ListCompositeDisposable()
    /**
     * Holds demand requested while upstream is still unset, so none is lost before onSubscribe.
     */
    private val missedRequested: AtomicLong = AtomicLong()
    /**
     * Resources added here are disposed together with this subscriber when dispose() first cancels
     * upstream.
     */
    fun add(resource: Disposable) {
        ObjectHelper.requireNonNull(resource, "resource is null")
        Log.e("ddd", "22222222222222")
        resources!!.add(resource)
    }

    override fun onSubscribe(s: Subscription) {
        // setOnce accepts only the first Subscription; a second one is cancelled and reported
        // instead of replacing it.
        if (EndConsumerHelper.setOnce(upstream, s, javaClass)) {
            if (!AppUtil.isNetworkAvailable()) {
                innerObserver.onError(ErrorResponse(HttpResponse.HTTP_HAVE_NOT_NETWORK, "网络连接失败,请稍后重试"))
                // Adding itself to resources means resources.dispose() also calls this.dispose(),
                // which cancels upstream so isDisposed() turns true and later signals are dropped.
                add(this)
                resources!!.dispose()
                return
            }
            // getAndSet(0) clears the parked demand so it is forwarded only once.
            val r: Long = missedRequested.getAndSet(0)
            if (r != 0L) {
                s.request(r)
            }
            onStart()
        }
    }

    protected fun onStart() {
        // Requests Long.MAX_VALUE, so upstream may emit without backpressure limits.
        request(Long.MAX_VALUE)
    }

    override fun onComplete() {
        LoadingDialog.hideLoadingDialog()
        // After cancellation a late completion is ignored, though the loading dialog is still
        // hidden.
        if (!isDisposed) {
            try {
                innerObserver.onComplete()
            } catch (e: Throwable) {
                innerObserver.onError(ErrorResponse(HttpResponse.HTTP_ERROR_COED, "未知错误!!"))
            }
        }
    }


    override fun onNext(t: T) {
        if (!isDisposed) {
            try {
                // Only a response whose code equals HTTP_OK_COED reaches onNext; for example, a
                // null code and null msg yield ErrorResponse(-1, "").
                if (t is HttpResponse<*>) {
                    if (t?.code == HttpResponse.HTTP_OK_COED) {
                        innerObserver.onNext(t?.getData() as R)
                    } else {
                        innerObserver.onError(ErrorResponse(t.code ?: -1, t.msg ?: ""))
                        if (t.code == HttpResponse.TOKEN_INVALID || t.code == HttpResponse.LOGIN_INVALID) {
                        }
                    }
                } else {
                    innerObserver.onError(ErrorResponse(HttpResponse.HTTP_ERROR_COED, "Not HttpResponse"))
                }
            } catch (e: Throwable) {
                // A failure while unwrapping or in the downstream callback disposes the resources
                // and is reported as a generic error code.
                resources!!.dispose()
                e.printStackTrace()
                innerObserver.onError(ErrorResponse(HttpResponse.HTTP_ERROR_COED, "未知错误!"))
            }
        }
    }

    override fun onError(throwable: Throwable) {
        LoadingDialog.hideLoadingDialog()
        if (!isDisposed) {
            try {
                loge(throwable)
                val errorMsg = "网络连接失败,请稍后重试"
                // An empty or null exception message falls back to the fixed network-failure text.
                val response = if (!TextUtils.isEmpty(throwable.message)) throwable.message!! else errorMsg
                val errorResponse: ErrorResponse
                // Connect timeouts and refused connections both map to HTTP_REQUEST_TIMEOUT, read
                // timeouts to HTTP_RESPONSE_TIMEOUT, anything else to HTTP_SYSTEM_EXCEPTION.
                if (throwable is ConnectTimeoutException) {
                    errorResponse = ErrorResponse(HttpResponse.HTTP_REQUEST_TIMEOUT, response)
                } else if (throwable is ConnectException) {
                    errorResponse = ErrorResponse(HttpResponse.HTTP_REQUEST_TIMEOUT, response)
                } else if (throwable is SocketTimeoutException) {
                    errorResponse = ErrorResponse(HttpResponse.HTTP_RESPONSE_TIMEOUT, response)
                } else {
                    errorResponse = ErrorResponse(HttpResponse.HTTP_SYSTEM_EXCEPTION, response)
                }
                innerObserver.onError(errorResponse)
            } catch (e: Throwable) {
                e.printStackTrace()
                innerObserver.onError(ErrorResponse(HttpResponse.HTTP_ERROR_COED, "未知错误!!"))
            }
        }

    }

    protected fun request(n: Long) {
        // Forwards n directly if upstream is set; otherwise adds it to missedRequested for
        // onSubscribe to pass on.
        SubscriptionHelper.deferredRequest(upstream, missedRequested, n)
    }


    override fun dispose() {
        // cancel returns true only for the call that actually replaces a live subscription, so
        // resources are disposed once.
        if (SubscriptionHelper.cancel(upstream)) {
            resources!!.dispose()
        }
    }

    override fun isDisposed(): Boolean {
        // True only after cancellation has stored the CANCELLED marker.
        return (upstream?.get() === SubscriptionHelper.CANCELLED)
    }

    /**
     * Splits a Subscriber into separate lambdas; onError is public so callers can inspect which
     * handler was given.
     */
    class DataFlowable<R>(
        private val onNext: NullableConsumer<in R>,
        val onError: Consumer<in Throwable>,
        private val onComplete: Action, private val onSubscribe: Consumer<in Subscription>) :
        Subscriber<R> {
        override fun onComplete() {
            onComplete.run()
        }

        override fun onSubscribe(s: Subscription) {
            onSubscribe.accept(s)
        }

        override fun onNext(t: R) {
            onNext.accept(t)
        }

        override fun onError(throwable: Throwable) {
                // An ErrorResponse carrying the OK code is turned into a null payload on onNext
                // rather than an error.
                if (throwable is ErrorResponse && throwable.code == HttpResponse.HTTP_OK_COED) {
                    onNext.accept(null as R)
                } else {
                    onError.accept(throwable)
                }
                // The toast shows for every error, including the OK-code case delivered as
                // onNext(null).
                Toast.makeText(
                    BaseApplication.instance!!,
                    throwable?.message,
                    Toast.LENGTH_SHORT
                ).show()
            println("error:" + throwable.message)
        }

    }

}
