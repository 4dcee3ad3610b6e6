/*
 * Looks up an existing entry by tabName, then either toasts on the main thread or calls
 * saveTabBookmark there. It passes the ref holding null, then tabHome before tabName.
 */
package app.tabs

import app.core.showToastResId
import app.core4.BookmarkBean
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Looks up an existing entry and then switches to the main thread to report the result.
suspend fun loadTab(tabName: String, screen: WebViewTabFragment, tabHome: String) {
    val lastCheckedTabName = Ref.ObjectRef<BookmarkBean?>()
    // The lookup runs on the caller's dispatcher, since no context switch is made before it.
    lastCheckedTabName.element = BrowserDB.getInstance().bookmarkDao().findByUrl(tabName)
    if (lastCheckedTabName.element != null) {
        withContext(Dispatchers.Main) {
            showToastResId(R.string.tab_name_tip)
        }
        return
    }
    withContext(Dispatchers.Main) {
        saveTabBookmark(
            screen,
            lastCheckedTabName,
            tabHome,
            tabName
        )
    }
}
