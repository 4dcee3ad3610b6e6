package actions

import android.view.View
import app.background.TabManager
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.home.tabs.MeTabFragment
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment

/** Actions of the main screen's bottom bar and tab list. */
object MainActions {
    /** A tab fragment was opened: it becomes the shown tab. */
    @JvmField
    val tabOpened: (BaseFragment<*, *>) -> Unit = { fragment ->
        TabManager.openTab(fragment.javaClass.name, null)
    }

    /** Home: closes any search page and shows the web tab. */
    @JvmField
    val homeClick: (View) -> Any? = {
        if (TabManager.searchTabs.isNotEmpty()) {
            TabManager.clearSearchTabs()
        }
        TabManager.openTab(WebViewTabFragment::class.java.name, null)
    }

    /** Downloads: shows the downloads and files tab. */
    @JvmField
    val downloadClick: (View) -> Any? = {
        if (TabManager.searchTabs.isNotEmpty()) {
            TabManager.clearSearchTabs()
        }
        TabManager.openTab(DownloadTabFragment::class.java.name, null)
    }

    /** Me: shows the account and settings tab. */
    @JvmField
    val meClick: (View) -> Any? = {
        if (TabManager.searchTabs.isNotEmpty()) {
            TabManager.clearSearchTabs()
        }
        TabManager.openTab(MeTabFragment::class.java.name, null)
    }
}
