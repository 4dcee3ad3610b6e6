/*
 * Owns the app's preferences DataStore and exposes its contents as dataFlow: read errors are
 * routed to ReadErrorHandler, then TransformedFlow kind 0 maps each Preferences snapshot to a
 * StoredId. Construction also launches StoreSyncTask in a new scope on backgroundDispatcher, so
 * that task can start before the caller uses the store.
 */
package app.flows

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import app.snapshot.AppCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext

class PreferenceStore(
    val context: Context,
    val backgroundDispatcher: CoroutineContext,
) : IdStore {

    override val latest = AtomicReference<Any?>()

    val dataFlow: TransformedFlow

    init {
        val data = context.dataStore.data
        dataFlow = TransformedFlow(
            data.catch(ReadErrorHandler(null) as suspend FlowCollector<Preferences>.(Throwable) -> Unit),
            this,
            0
        )
        CoroutineScope(backgroundDispatcher).launch(
            block = StoreSyncTask(this, null) as suspend CoroutineScope.() -> Unit
        )
    }

    companion object {
        /**
         * A file-level delegate gives one DataStore per process for this name; a corrupted file is
         * replaced with the handler's result instead of failing reads.
         */
        val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            DataStoreConfig.NAME,
            corruptionHandler = ReplaceFileCorruptionHandler(AppCallbacks.CORRUPTION_HANDLER),
        )
    }
}
