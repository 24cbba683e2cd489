package com.tellalix.common.network

import com.tellalix.common.manager.RxManager
import com.tellalix.common.network.observer.NullableConsumer
import com.tellalix.common.network.observer.RequestObserver
import com.tellalix.common.network.observer.RestfulObserver
import com.tellalix.common.network.response.HttpResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

/**
 * 网络请求
 * 对非空数据类型的支持
 */
fun <T : Any> Observable<HttpResponse<T>>.request(
    rxManager: RxManager?,
    onNext: (t: T) -> Unit
): Disposable {
    // Only onNext is given; the error, completion and subscription callbacks are no-ops, so a
    // failed request gives the caller no error callback.
    val onNextFun: NullableConsumer<T> = NullableConsumer(onNext)
    val onErrorFun: Consumer<in Throwable> = Functions.emptyConsumer()
    val onCompleteFun: Action = Functions.EMPTY_ACTION
    val onSubscribeFun: Consumer<in Disposable> = Functions.emptyConsumer()
    return request(rxManager, onNextFun, onErrorFun, onCompleteFun, onSubscribeFun)
}

fun <T : Any> Observable<HttpResponse<T>>.request(
    rxManager: RxManager?,
    onNext: (t: T) -> Unit,
    onError: (e: Throwable) -> Unit
): Disposable {
    val onNextFun: NullableConsumer<T> = NullableConsumer(onNext)
    val onErrorFun: Consumer<in Throwable> = Consumer { t -> onError(t) }
    val onCompleteFun: Action = Functions.EMPTY_ACTION
    val onSubscribeFun: Consumer<in Disposable> = Functions.emptyConsumer()
    return request(rxManager, onNextFun, onErrorFun, onCompleteFun, onSubscribeFun)
}

fun <T : Any> Observable<HttpResponse<T>>.request(
    rxManager: RxManager?,
    onNext: (t: T) -> Unit,
    onError: (e: Throwable) -> Unit,
    onComplete: () -> Unit
): Disposable {
    val onNextFun: NullableConsumer<T> = NullableConsumer(onNext)
    val onErrorFun: Consumer<in Throwable> = Consumer { t -> onError(t) }
    val onCompleteFun: Action = Action {
        onComplete()
    }
    val onSubscribeFun: Consumer<in Disposable> = Functions.emptyConsumer()
    return request(rxManager, onNextFun, onErrorFun, onCompleteFun, onSubscribeFun)
}

/**
 * These overloads accept ready-made consumers instead of lambdas, and fill the missing callbacks
 * with no-ops.
 */
fun <T : Any> Observable<HttpResponse<T>>.request(
    rxManager: RxManager?,
    onNext: NullableConsumer<in T>,
    onError: Consumer<in Throwable>
): Disposable {
    val onCompleteFun: Action = Functions.EMPTY_ACTION
    val onSubscribeFun: Consumer<in Disposable> = Functions.emptyConsumer()
    return request(rxManager, onNext, onError, onCompleteFun, onSubscribeFun)
}

fun <T : Any> Observable<HttpResponse<T>>.request(
    rxManager: RxManager?,
    onNext: NullableConsumer<in T>,
    onError: Consumer<in Throwable>,
    onComplete: Action
): Disposable {
    val onSubscribeFun: Consumer<in Disposable> = Functions.emptyConsumer()
    return request(rxManager, onNext, onError, onComplete, onSubscribeFun)
}

/**
 * Every request overload ends here. Unlike requestFlowable, nothing here is tied to a lifecycle,
 * so cancellation depends on rxManager or the returned Disposable.
 */
fun <T : Any> Observable<HttpResponse<T>>.request(
    rxManager: RxManager?,
    onNext: NullableConsumer<in T>,
    onError: Consumer<in Throwable>,
    onComplete: Action,
    onSubscribe: Consumer<in io.reactivex.disposables.Disposable>
): Disposable {
    val observer = RequestObserver<HttpResponse<T>, T>(RequestObserver.NullDataObserver(onNext, onError, onComplete, onSubscribe))

    // The subscription starts before the observer is registered, so the request is already running
    // when it is added to rxManager.
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)

    // With a null rxManager nothing tracks the observer, and the caller must dispose the returned
    // Disposable to stop the request.
    rxManager?.addDisposable(observer)

    return observer
}

/**
 * 网络请求，以请求为第一个参数的写法：success 收到可空的数据，error 默认不处理
 */
@JvmName("requestOf")
fun <T : Any> request(
    observable: Observable<HttpResponse<T>>,
    rxManager: RxManager?,
    success: (t: T?) -> Unit,
    error: (e: Throwable) -> Unit = {}
): Disposable = observable.request(rxManager, NullableConsumer(success), Consumer { t -> error(t) })

@JvmName("requestOf")
fun <T : Any> request(observable: Observable<HttpResponse<T>>, rxManager: RxManager?, success: (t: T?) -> Unit): Disposable =
    request(observable, rxManager, success, {})

/**
 * restful takes a plain Observable<T> without the HttpResponse wrapper, and wraps onNext in an
 * ordinary Consumer rather than NullableConsumer.
 */
fun <T : Any> Observable<T>.restful(
    onNext: (t: T) -> Unit
): Disposable {
    val onNextFun = Consumer<T> { t -> onNext(t) }
    val onErrorFun: Consumer<in Throwable> = Functions.emptyConsumer()
    val onCompleteFun: Action = Functions.EMPTY_ACTION
    val onSubscribeFun: Consumer<in Disposable> = Functions.emptyConsumer()
    return restful(onNextFun, onErrorFun, onCompleteFun, onSubscribeFun)
}

fun <T : Any> Observable<T>.restful(
    onNext: (t: T) -> Unit,
    onError: (e: Throwable) -> Unit
): Disposable {
    val onNextFun = Consumer<T> { t -> onNext(t) }
    val onErrorFun: Consumer<in Throwable> = Consumer { t ->
        onError(t)
    }
    val onCompleteFun: Action = Functions.EMPTY_ACTION
    val onSubscribeFun: Consumer<in Disposable> = Functions.emptyConsumer()
    return restful(onNextFun, onErrorFun, onCompleteFun, onSubscribeFun)
}

fun <T : Any> Observable<T>.restful(
    onNext: Consumer<in T>
): Disposable {
    val onErrorFun: Consumer<in Throwable> = Functions.emptyConsumer()
    val onCompleteFun: Action = Functions.EMPTY_ACTION
    val onSubscribeFun: Consumer<in Disposable> = Functions.emptyConsumer()
    return restful(onNext, onErrorFun, onCompleteFun, onSubscribeFun)
}

fun <T : Any> Observable<T>.restful(
    onNext: Consumer<in T>,
    onError: Consumer<in Throwable>
): Disposable {
    val onCompleteFun: Action = Functions.EMPTY_ACTION
    val onSubscribeFun: Consumer<in Disposable> = Functions.emptyConsumer()
    return restful(onNext, onError, onCompleteFun, onSubscribeFun)
}

fun <T : Any> Observable<T>.restful(
    onNext: Consumer<in T>,
    onError: Consumer<in Throwable>,
    onComplete: Action
): Disposable {
    val onSubscribeFun: Consumer<in Disposable> = Functions.emptyConsumer()
    return restful(onNext, onError, onComplete, onSubscribeFun)
}

/**
 * Every restful overload ends here. There is no RxManager or lifecycle binding, so disposing the
 * returned observer is the only way to cancel.
 */
fun <T : Any> Observable<T>.restful(
    onNext: Consumer<in T>,
    onError: Consumer<in Throwable>,
    onComplete: Action,
    onSubscribe: Consumer<in io.reactivex.disposables.Disposable>
): Disposable {
    val observer = RestfulObserver(onNext, onError, onComplete, onSubscribe)

    // There is no unsubscribeOn here, so disposal runs on whichever thread calls dispose.
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)


    return observer
}
