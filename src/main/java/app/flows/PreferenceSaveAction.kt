/*
 * Sets ConfigKeys.ID to value inside a DataStore edit block, as DataStoreWriteAction uses it.
 */
package app.flows

import androidx.datastore.preferences.core.MutablePreferences

class PreferenceSaveAction(
    val value: String,
) {

    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[ConfigKeys.ID] = value
    }
}
