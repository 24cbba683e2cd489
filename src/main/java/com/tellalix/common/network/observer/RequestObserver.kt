/*
 * Adapts an Observable of server responses for a NullDataObserver, unwrapping HttpResponse
 * payloads and converting failures into ErrorResponse objects with status codes. The instance
 * itself is the AtomicReference holding the upstream Disposable, set once on subscribe and
 * replaced by DISPOSED on a terminal event, after which further signals are ignored. Besides
 * mapping errors, it posts InvalidTokenEvent for token or login rejections and
 * ConnectedFailedEvent for refused connections on the default EventBus. Each non-duplicate signal
 * hides the loading dialog before the inner observer is called.
 */
package com.tellalix.common.network.observer

import android.text.TextUtils

import com.tellalix.common.base.BaseApplication
import com.tellalix.common.network.event.InvalidTokenEvent
import com.tellalix.common.network.response.ErrorResponse
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.common.utils.AppUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.utils.exts.loge
import com.tellalix.common.widget.LoadingDialog

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.functions.Functions
import io.reactivex.observers.LambdaConsumerIntrospection

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicReference

import org.apache.http.conn.ConnectTimeoutException
import org.greenrobot.eventbus.EventBus
import org.jer.lib.event.ConnectedFailedEvent
import org.jetbrains.anko.runOnUiThread

/**
 * T is the raw upstream item type and R the payload type; the inherited reference holds the
 * upstream Disposable.
 */
class RequestObserver<T, R>(private var innerObserver: NullDataObserver<R>) :
        AtomicReference<Disposable?>(),
        Observer<T>, Disposable, LambdaConsumerIntrospection {
    override fun onSubscribe(s: Disposable) {//事务订阅
        // Only the first Disposable is accepted; a duplicate is disposed and reported by setOnce.
        if (DisposableHelper.setOnce(this, s)) {
            try {
                innerObserver?.onSubscribe(s)
                // The no-network case only reports an error; s stays live, so upstream signals can
                // still arrive afterwards.
                if (!AppUtil.isNetworkAvailable()) {
                    innerObserver.onError(ErrorResponse(HttpResponse.HTTP_HAVE_NOT_NETWORK, "网络连接失败,请稍后重试"))
                }
            } catch (e: Throwable) {
                // If the inner onSubscribe throws, the upstream is disposed and a generic error is
                // reported.
                s?.dispose()
                innerObserver.onError(ErrorResponse(HttpResponse.HTTP_ERROR_COED, "未知错误~"))
            }
        }
    }

    override fun onNext(t: T) {
        // Unlike the error paths, a successful item does not mark this observer disposed, so
        // several items may be delivered.
        LoadingDialog.hideLoadingDialog()
        if (!isDisposed) {
            try {
                if (t is HttpResponse<*>) {
                    if (t?.code == HttpResponse.HTTP_OK_COED) {
                        innerObserver.onNext(t?.getData() as R)
                    } else {
                        innerObserver.onError(ErrorResponse(t.code ?: -1, t.msg ?: ""))
                        // The error is delivered to the inner observer first, then
                        // InvalidTokenEvent is posted for TOKEN_INVALID or LOGIN_INVALID codes.
                        if(t.code == HttpResponse.TOKEN_INVALID || t.code == HttpResponse.LOGIN_INVALID){
                            EventBus.getDefault().post(InvalidTokenEvent())

                        }
                    }
                } else {
                    innerObserver.onError(ErrorResponse(HttpResponse.HTTP_ERROR_COED, "Not HttpResponse"))
                }
            } catch (e: Throwable) {
                get()?.dispose()
                e.printStackTrace()
                // Failures in unwrapping or in the inner onNext are reported with a generic error
                // code after disposing the upstream disposable.
                innerObserver.onError(ErrorResponse(HttpResponse.HTTP_ERROR_COED, "未知错误!"))
            }
        }
    }

    override fun onError(throwable: Throwable) {
        LoadingDialog.hideLoadingDialog()
        if (!isDisposed()) {
            // Marking DISPOSED before calling the inner observer makes any later or re-entrant
            // signal see isDisposed() as true.
            lazySet(DisposableHelper.DISPOSED)
            try {
                loge(throwable)
                val errorMsg = "网络连接失败,请稍后重试"
                val response = if (!TextUtils.isEmpty(throwable.message)) throwable.message!! else errorMsg
                val errorResponse: ErrorResponse
                if (throwable is ConnectTimeoutException) {
                    errorResponse = ErrorResponse(HttpResponse.HTTP_REQUEST_TIMEOUT, response)
                } else if (throwable is ConnectException) {
                    // A refused connection also announces ConnectedFailedEvent, then maps to the
                    // same request-timeout code as a connect timeout.
                    EventBus.getDefault().post(ConnectedFailedEvent())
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

    override fun onComplete() {
        LoadingDialog.hideLoadingDialog()
        if (!isDisposed()) {
            // Marked disposed before delivery so a completion is forwarded at most once.
            lazySet(DisposableHelper.DISPOSED)
            try {
                innerObserver?.onComplete()
            } catch (e: Throwable) {
                innerObserver?.onError(ErrorResponse(HttpResponse.HTTP_ERROR_COED, "未知错误!!"))
            }
        }
    }


    override fun dispose() {
        // Swaps in DISPOSED and disposes the previous upstream; repeated calls have no further
        // effect.
        DisposableHelper.dispose(this)
    }


    override fun isDisposed(): Boolean {
        return get() === DisposableHelper.DISPOSED
    }

    override fun hasCustomOnError(): Boolean {
        // Reports a custom error handler unless the sentinel Functions.ON_ERROR_MISSING was passed
        // as onError.
        return innerObserver.onError != Functions.ON_ERROR_MISSING;
    }

    /**
     * Splits an Observer into separate lambdas; onError stays public for hasCustomOnError.
     */
    class NullDataObserver<R>(
            private val onNext: NullableConsumer<in R>,
            val onError: Consumer<in Throwable>,
            private val onComplete: Action, private val onSubscribe: Consumer<in Disposable>) :
            Observer<R> {
        override fun onSubscribe(s: Disposable) {
            onSubscribe.accept(s)
        }

        override fun onNext(t: R) {
            onNext.accept(t)
        }

        override fun onError(throwable: Throwable) {
                if (throwable is ErrorResponse && throwable.code == HttpResponse.HTTP_OK_COED) {
                    // An ErrorResponse with the OK code becomes onNext(null) instead of an error.
                    onNext.accept(null as R)
                } else {
                    onError.accept(throwable)
                }

                // runOnUiThread lets the toast be shown from whatever thread delivered the error;
                // an absent application instance skips it.
                BaseApplication.instance?.runOnUiThread {
                    ToastUtil.toast(BaseApplication.instance!!, throwable?.message ?: "")
                }
                println("error:" + throwable.message)
        }

        override fun onComplete() {
            onComplete.run()
        }
    }


}
