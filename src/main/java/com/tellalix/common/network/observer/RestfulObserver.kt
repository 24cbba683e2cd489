/*
 * Wraps four Rx callbacks in an Observer that turns every upstream failure into an ErrorResponse
 * before passing it to the error consumer. The class is itself an AtomicReference holding the
 * upstream Disposable. When that reference holds the DISPOSED sentinel, the observer is finished,
 * and events arriving after onError or onComplete are dropped. Subscription checks connectivity
 * first. HTTP 400 bodies are parsed for the server's error text, which can also broadcast an
 * InvalidTokenEvent.
 */
package com.tellalix.common.network.observer

import android.text.TextUtils
import com.tellalix.common.network.event.InvalidTokenEvent
import com.tellalix.common.network.response.ErrorResponse
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.common.utils.AppUtil
import com.tellalix.common.utils.exts.loge
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.functions.Functions
import io.reactivex.observers.LambdaConsumerIntrospection
import org.apache.http.conn.ConnectTimeoutException
import org.greenrobot.eventbus.EventBus
import org.jer.lib.event.ConnectedFailedEvent
import org.json.JSONObject
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicReference

class RestfulObserver<T>(private val onNext: Consumer<in T>,private val onError: Consumer<in Throwable>,private val onComplete: Action,
                private val onSubscribe: Consumer<in Disposable>)
    : AtomicReference<Disposable>(), Observer<T>, Disposable,LambdaConsumerIntrospection {

    /**
     * Returns true only when a real error consumer was supplied rather than RxJava's
     * ON_ERROR_MISSING placeholder.
     */
    override fun hasCustomOnError(): Boolean {
        return onError!=Functions.ON_ERROR_MISSING
    }

    override fun onSubscribe(s: Disposable) {
        // setOnce stores the upstream only on the first call; a repeated subscription is refused
        // and the new Disposable is disposed.
        if (DisposableHelper.setOnce(this, s)) {
            try {
                // Hands out this wrapper rather than s, so a caller's dispose goes through
                // DisposableHelper and sets the sentinel.
                onSubscribe.accept(this)
                // Without a connected network the upstream is cancelled at once and the failure is
                // routed through the onError method below.
                if(!AppUtil.isNetworkAvailable()){
                    s.dispose()
                    onError(ErrorResponse(HttpResponse.HTTP_HAVE_NOT_NETWORK, "网络连接失败,请稍后重试"))
                }
            } catch (ex: Throwable) {
                // If the subscribe consumer or the network check throws, the request is cancelled
                // and a generic failure is reported the same way.
                s.dispose()
                ex.printStackTrace()
                onError(ErrorResponse(HttpResponse.HTTP_ERROR_COED, "未知错误~"))
            }

        }
    }
    override fun onNext(t: T) {

        if (!isDisposed) {
            try {
                onNext.accept(t)
            } catch (e: Throwable) {
                get().dispose()
                // A throwing next-consumer has just cancelled the upstream, and the failure goes
                // through the mapping in onError.
                onError(ErrorResponse(HttpResponse.HTTP_ERROR_COED,"未知错误!"))
            }
        }
    }
    override fun onError(t: Throwable) {


        if (!isDisposed) {
            // Marks the observer finished before any callback runs, so a second terminal event or
            // a late onNext is ignored.
            lazySet(DisposableHelper.DISPOSED)
            try {
                loge(t.message)
                val errorMsg = "网络连接失败,请稍后重试"
                val response:ErrorResponse
                if (t is HttpException) {
                    // Status 400 carries a JSON body whose error field holds the server's message;
                    // a missing body throws and lands in the catch below.
                    if (t.code()==HttpResponse.RESTFUL_ERROR){
                        val errorBody = t.response()?.errorBody()?:throw NullPointerException()
                        // OkHttp's string() consumes the body, so it can be read only once.
                        val data = errorBody.string()
                        val jsonObject = JSONObject(data)
                        if(jsonObject.has("error")&& !TextUtils.isEmpty(jsonObject.getString("error"))){
                            val errormsg = jsonObject.getString("error")
                            // Three fixed server messages also post InvalidTokenEvent on the
                            // default EventBus, besides being passed on as the error text.
                            if(TextUtils.equals(errormsg,"无效Token")||TextUtils.equals(errormsg,"您已被禁用")||TextUtils.equals(errormsg,"用户不存在")){
                                EventBus.getDefault().post(InvalidTokenEvent())
                            }
                            response = ErrorResponse(HttpResponse.HTTP_ERROR_COED,errormsg)
                        }else{
                            response = ErrorResponse(HttpResponse.HTTP_ERROR_COED,"未知错误!!!")
                        }
                    }else{
                        // Other HTTP statuses keep their own status code, with the response's
                        // reason phrase as the text.
                        val errorMsg = t.response()?.message().toString()
                        response = ErrorResponse(t.code(),errorMsg)
                    }
                } else if (t is ConnectException || t is ConnectTimeoutException) {
                    // Connection failures also post ConnectedFailedEvent before being mapped to
                    // HTTP_REQUEST_TIMEOUT.
                    EventBus.getDefault().post(ConnectedFailedEvent())
                    response = ErrorResponse(HttpResponse.HTTP_REQUEST_TIMEOUT,errorMsg)
                } else if (t is SocketTimeoutException) {
                    response = ErrorResponse(HttpResponse.HTTP_RESPONSE_TIMEOUT,errorMsg)
                } else {
                    response = ErrorResponse(HttpResponse.HTTP_SYSTEM_EXCEPTION, errorMsg)
                }
                onError.accept(response)
            } catch (e: Throwable) {
                e.printStackTrace()
                onError.accept(ErrorResponse(HttpResponse.HTTP_ERROR_COED, "未知错误!!"))
            }
        }

    }
    override fun onComplete() {
        if (!isDisposed) {
            // Marks the observer finished first, so the completion action runs at most once.
            lazySet(DisposableHelper.DISPOSED)
            try {
                onComplete.run()
            } catch (e: Throwable) {
                e.printStackTrace()
                // An exception from the completion action goes straight to the error consumer,
                // skipping the mapping in onError.
                onError.accept(ErrorResponse(HttpResponse.HTTP_ERROR_COED, "未知错误!!"))
            }
        }
    }
    override fun dispose() {
        // Atomically swaps in the DISPOSED sentinel and disposes whatever upstream was stored.
        DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean {
        return get() == DisposableHelper.DISPOSED
    }
}
