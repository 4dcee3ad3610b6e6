package app.tabs

import app.core.FlowBus
import app.core.SearchEngines
import app.core3.SettingEntry

private suspend fun saveToBookmark(selectedUrls: String) {
    // The search URL for the text is broadcast, and the web tab opens it.
    SearchEngines.buildSearchUrl(selectedUrls, "").let { id ->
        FlowBus.send(
            SettingEntry::class.java.name,
            SettingEntry(id)
        )
    }
}

/** Search words were submitted: the current engine's search for them opens in the web tab. */
suspend fun SaveStringCoroutine(text: String) {
    saveToBookmark(text)
}
