package app.flows

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The store that keeps the app's id (implemented by PreferenceStore). */
interface IdStore {
    /** The last state read from the store. */
    val latest: AtomicReference<Any?>
}

/** The state the id store holds: the last StoredId read. */
typealias ViewState = StoredId

/** The last state read from the store (kept by HomeRefreshCoroutine). */
val IdStore.currentState: AtomicReference<Any?> get() = latest

/** Settings of the id store's DataStore file. */
object DataStoreConfig {
    const val NAME = "stored_id"
}

/** catch handler of the store's data flow: a failed read counts as an empty store. */
class ReadErrorHandler(val continuation: Continuation<*>?) :
    (FlowCollector<Preferences>, Throwable, Continuation<Unit>) -> Any? {
    override fun invoke(collector: FlowCollector<Preferences>, error: Throwable, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { collector.emit(emptyPreferences()) }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
