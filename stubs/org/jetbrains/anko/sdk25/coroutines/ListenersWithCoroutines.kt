// Stand-in for Anko 0.10 sdk25-coroutines (not served): the click listener this app calls.
package org.jetbrains.anko.sdk25.coroutines

import android.os.Handler
import android.os.Looper
import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine

/** Runs each step of the click handler on the main thread (at once when already there). */
internal object MainLooper : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    private val handler = Handler(Looper.getMainLooper())

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = object : Continuation<T> {
        override val context: CoroutineContext = continuation.context
        override fun resumeWith(result: Result<T>) {
            if (Looper.myLooper() == Looper.getMainLooper()) continuation.resumeWith(result)
            else handler.post { continuation.resumeWith(result) }
        }
    }
}

/** Starts [handler] as a coroutine in [context] on each click; a failure is thrown on that thread. */
fun View.onClick(context: CoroutineContext = MainLooper, handler: suspend CoroutineScope.(v: View?) -> Unit) {
    setOnClickListener { v ->
        val scope = object : CoroutineScope {}
        suspend { handler(scope, v) }.startCoroutine(Continuation(context) { it.getOrThrow() })
    }
}
