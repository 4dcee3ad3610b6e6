/*
 * Writes value under ConfigKeys.ID in the context's preferences DataStore, passing
 * PreferenceSaveAction's invoke to a single edit call.
 */
package app.flows

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class DataStoreWriteAction(
    val store: PreferenceStore,
    val value: String,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val dataStore = with(PreferenceStore) { store.context.dataStore }
        dataStore.edit(PreferenceSaveAction(value)::invoke)
    }
}
