/*
 * Opens a web tab and returns to MainActivity. With useGeneratedUrl at 0, text that UrlUtils
 * accepts as a web URL opens as is, and other text becomes a search URL; any other value always
 * searches.
 */
package app.scan

import app.context.AppContext
import app.core.SearchEngines
import app.core.UrlUtils
import app.background.TabManager
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment

internal class WebViewOpenAction(private val url: String, private val useGeneratedUrl: Int) : () -> Unit {
    override fun invoke(){
        TabManager.openTab(WebViewTabFragment::class.java.name, if (useGeneratedUrl == 0) (if (UrlUtils.isWebUrl(url)) url else SearchEngines.buildSearchUrl(url, "")) else SearchEngines.buildSearchUrl(url, ""))
        AppContext.backToActivity(MainActivity::class.java)
    }
}

/** The search form of [WebViewOpenAction] (the result screen's search tile). */
internal typealias WebSearchAction = WebViewOpenAction
