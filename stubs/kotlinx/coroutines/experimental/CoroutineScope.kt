// Stand-in for kotlinx.coroutines.experimental (0.22, not usable with Kotlin 1.7): the CoroutineScope type this app names.
package kotlinx.coroutines.experimental

/** The receiver of anko's coroutine click handlers; the app uses it as a type only. */
interface CoroutineScope
