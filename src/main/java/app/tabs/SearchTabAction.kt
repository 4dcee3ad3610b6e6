/*
 * Runs one of two search-tab actions chosen by type: type 0 starts clearing browsing data in the
 * background and at once empties and hides the history list; any other type resets the search.
 */
package app.tabs

import android.view.View
import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import app.coroutines.CoroutineScopes
import kotlinx.coroutines.launch

class SearchTabAction(
    private val owner: SearchTabFragment,
    private val type: Int
) : () -> Unit {

    override fun invoke() {
        when(type) {
            0 -> {
                CoroutineScopes.launch { clearBrowsingData() }
                owner.binding.historyContainer.removeAllViews()
                owner.binding.historyLayout.visibility = View.GONE
            }
            else -> {
                owner.resetSearch(false)
            }
        }
    }

}
