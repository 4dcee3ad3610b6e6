package app.tabs

import app.core.FlowBus
import app.core.SearchEngines
import app.core3.SettingEntry

private suspend fun saveToBookmark(selectedUrls: String) {
    // The id of the new entry is broadcast so SettingEntry listeners can react to it.
    SearchEngines.addSearchEngine(selectedUrls, "").let { id ->
        FlowBus.send(
            SettingEntry::class.java.name,
            SettingEntry(id)
        )
    }
}
