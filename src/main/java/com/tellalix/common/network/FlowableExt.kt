/*
 * Adapts a Flowable of HttpResponse into a subscription tied to an Android lifecycle. Each shorter
 * requestFlowable overload turns its Kotlin lambdas into RxJava Consumer and Action objects. It
 * fills any callback it lacks with RxJava's no-op Functions placeholders and forwards to the
 * five-argument overload. Only that overload builds the FlowaleData subscriber, sets the threads
 * and ties disposal to the owner's ON_DESTROY event.
 */
package com.tellalix.common.network

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tellalix.common.network.flowable.FlowaleData
import com.tellalix.common.network.observer.NullableConsumer
import com.tellalix.common.network.response.HttpResponse
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Subscription

/**
 * 网络请求
 * 对非空数据类型的支持
 */
fun <T : Any> Flowable<HttpResponse<T>>.requestFlowable(
    owner: LifecycleOwner,
    onNext: (t: T) -> Unit
): Disposable {
    // Only the success callback is given here, so errors, completion and the subscription hook
    // fall to no-op placeholders, and a failed request reaches none of the caller's callbacks.
    val onNextFun: NullableConsumer<T> = NullableConsumer(onNext)
    val onErrorFun: Consumer<in Throwable> = Functions.emptyConsumer()
    val onCompleteFun: Action = Functions.EMPTY_ACTION
    val onSubscribeFun: Consumer<in Subscription> = Functions.emptyConsumer()

    return this.requestFlowable(
        owner,
        onNextFun,
        onErrorFun,
        onCompleteFun,
        onSubscribeFun
    )
}

fun <T : Any> Flowable<HttpResponse<T>>.requestFlowable(
    owner: LifecycleOwner,
    onNext: (t: T) -> Unit,
    onError: (e: Throwable) -> Unit
): Disposable {
    val onNextFun: NullableConsumer<T> = NullableConsumer(onNext)
    val onErrorFun: Consumer<in Throwable> = Consumer { t ->
        onError(t)
    }
    val onCompleteFun: Action = Functions.EMPTY_ACTION
    val onSubscribeFun: Consumer<in Subscription> = Functions.emptyConsumer()

    return requestFlowable(owner, onNextFun, onErrorFun, onCompleteFun, onSubscribeFun)
}

fun <T : Any> Flowable<HttpResponse<T>>.requestFlowable(
    owner: LifecycleOwner,
    onNext: (t: T) -> Unit,
    onError: (e: Throwable) -> Unit,
    onComplete: () -> Unit
): Disposable {
    val onNextFun: NullableConsumer<T> = NullableConsumer(onNext)
    val onErrorFun: Consumer<in Throwable> = Consumer { t ->
        onError(t)
    }
    // Wrapping the lambda in Action adapts Kotlin's () -> Unit to the RxJava functional type that
    // the five-argument overload expects.
    val onCompleteFun: Action = Action {
        onComplete()
    }
    val onSubscribeFun: Consumer<in Subscription> = Functions.emptyConsumer()

    return requestFlowable(owner, onNextFun, onErrorFun, onCompleteFun, onSubscribeFun)
}

fun <T : Any> Flowable<HttpResponse<T>>.requestFlowable(
    owner: LifecycleOwner,
    onNext: NullableConsumer<in T>,
    onError: Consumer<in Throwable>,
    onComplete: Action,
    onSubscribe: Consumer<in Subscription>
): Disposable {
    // The four callbacks are bundled in DataFlowable and handed to FlowaleData, which is both the
    // subscriber the chain below delivers to and the Disposable returned.
    val observer =
        FlowaleData<HttpResponse<T>, T>(
            FlowaleData.DataFlowable(
                onNext,
                onError,
                onComplete,
                onSubscribe
            )
        )

    // Upstream work runs on the io scheduler, callbacks run on the Android main thread, and
    // cancellation is sent upstream on io. AutoDispose disposes the subscription when the owner
    // reaches ON_DESTROY, so the caller does not need the returned Disposable for that.
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
        .subscribeWith(observer)
}
