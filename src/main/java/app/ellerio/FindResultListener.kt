/*
 * Forwards find-in-page results to the owning tab as a one-based match position.
 */
package app.ellerio

import android.webkit.WebView
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment

class FindResultListener(private val owner: BrowserView) : WebView.FindListener {

    override fun onFindResultReceived(activeMatchOrdinal: Int, numberOfMatches: Int, isDoneCounting: Boolean) {
        if (numberOfMatches > 0) {
            // Converts the zero-based ordinal and caps it at the count: ordinal 2 of 3 gives 3,
            // and ordinal 5 of 3 also gives 3.
            val matchIndex = if (activeMatchOrdinal + 1 > numberOfMatches) numberOfMatches else activeMatchOrdinal + 1
            val tabCallback = owner.settingsHolder
            if (tabCallback != null) (tabCallback as WebViewTabFragment).handleSearchAction(2, matchIndex, numberOfMatches)
        }
    }
}
