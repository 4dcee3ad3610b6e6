/*
 * Handles search callbacks in one of two ways, chosen by actionId at construction. An actionId of
 * 0 only hides the keyboard, and any other value treats the argument as submitted text.
 */
package app.tabs

import android.view.View
import app.analytics.AnalyticsReporter
import app.core.UrlUtils
import app.coroutines.CoroutineScopes
import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import kotlinx.coroutines.launch

class SearchSubmitHandler(
    private val fragment: SearchTabFragment,
    private val actionId: Int
) : Function1<Any?, Unit> {

    /**
     * t must be a View for action 0 and a String otherwise, or the cast throws.
     */
    override fun invoke(t: Any?) {
        when (actionId) {
            0 -> {
                (t as View)
                fragment.requireBinding().searchView.hideKeyboard()
            }
            else -> {
                val url = t as String
                AnalyticsReporter.trackEvent(AnalyticsReporter, "XB_Brow_address_go")
                fragment.requireBinding().searchView.hideKeyboard()
                // query is set first. resetSearch then runs right after the launch, without
                // waiting for either coroutine to finish.
                fragment.query = url
                if (UrlUtils.isWebUrl(url)) {
                    CoroutineScopes.appScope().launch {
                        ServiceStartCoroutine(url).run()
                    }
                } else {
                    CoroutineScopes.appScope().launch {
                        SaveStringCoroutine(url)
                    }
                }
                fragment.resetSearch(true)
            }
        }
    }
}
