/*
 * Wraps a Kotlin function as an RxJava Consumer, passing every value through.
 */
package com.tellalix.common.network.observer

import io.reactivex.functions.Consumer

class NullableConsumer<T>(private val onNext: ((T)) -> Unit) :
        Consumer<T> {
    override fun accept(t: T) {
        onNext(t)
    }
}
