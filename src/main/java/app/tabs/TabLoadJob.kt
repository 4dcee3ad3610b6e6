package app.tabs

import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Looks up an existing entry and then switches to the main thread to report the result.
suspend fun loadTab(tabName: String, screen: WebViewTabFragment, tabHome: String) {
    val lastCheckedTabName = Ref.ObjectRef<Tab?>()
    // The lookup runs on the caller's dispatcher; only the UI calls switch to Main.
    lastCheckedTabName.element = BrowserDB.migrations.getDatabase().tabsDao.getByName(tabName)
    if (lastCheckedTabName.element != null) {
        withContext(Dispatchers.Main) {
            showToastCoroutine(screen)
        }
        return
    }
    withContext(Dispatchers.Main) {
        // Reached only when no entry has this name, so the Ref's element is still null.
        showTabSnackbar(
            screen,
            lastCheckedTabName,
            tabHome,
            tabName
        )
    }
}
