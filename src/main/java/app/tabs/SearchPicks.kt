package app.tabs

import kotlin.jvm.internal.Ref

/** A picked history entry that is a web address: the web tab opens it as it is. */
suspend fun siteDataSave(url: String) {
    SiteDataSaveCoroutine(Ref.ObjectRef<String>().apply { element = url })
}

/** A picked history entry of search words: the web tab opens the current engine's search for it. */
suspend fun mappedDataSave(keyword: String) {
    MappedDataSaveCoroutine(Ref.ObjectRef<String>().apply { element = keyword })
}

/** A search vertical was picked: the web tab opens [prefix] (the vertical's search URL) with [query]. */
suspend fun inputChange(query: String, prefix: String) {
    MappedDataLoadCoroutine(
        Ref.ObjectRef<String>().apply { element = query },
        Ref.ObjectRef<String>().apply { element = prefix },
    )
}

/** The search tab's "clear history": every search of the current user is deleted. */
suspend fun clearBrowsingData() {
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        com.x.secret.browser.db.BrowserDB.getInstance().reportDao().clear(app.api.ApiClient.getUserId())
    }
}
