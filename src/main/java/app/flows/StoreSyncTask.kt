package app.flows

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Part of PreferenceStore, which stays out as a library copy (README): started with the store, it
 * keeps its current state up to date with the data flow.
 */
class StoreSyncTask(val store: PreferenceStore, val continuation: Continuation<*>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { HomeRefreshCoroutine(store) }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
