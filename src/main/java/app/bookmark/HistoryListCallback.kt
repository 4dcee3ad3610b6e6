/*
 * Reacts to history lists and search text for a HistoryFragment, picking the behaviour by
 * caseIndex. Case 0 replaces historyItems with the received list and switches between the list and
 * the empty view. In case 1, an empty result leads to saving the fragment's searchQuery and
 * selectedQuery as a URL bookmark, while a non-empty one only shows a toast. Other indexes receive
 * a query string and filter historyItems by url or fileName before submitting the groups.
 * historyItems is the shared, unfiltered source that the filtering case reads.
 */
package app.bookmark

import android.view.View
import app.bridge.hide
import app.bridge.show
import app.context.AppContext
import app.core.AuthSyncManager
import app.core.NavigationManager
import app.core.showToastResId
import app.core4.BookmarkBean
import app.core4.HistoryBean
import com.x.secret.browser.ui.bookmark.HistoryFragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.regex.Pattern

internal class HistoryListCallback(val fragment: HistoryFragment, val caseIndex: Int) : Function1<Any?, Unit> {
    internal fun showResults(list: List<HistoryBean>?) {
        when (caseIndex) {
            1 -> {
                // Null and empty lists are treated alike, and nothing is saved unless both
                // selectedQuery and searchQuery are non-empty.
                if (list == null || list.isEmpty()) {
                    val s = fragment.selectedQuery
                    val name = fragment.searchQuery
                    if (s?.isNotEmpty() == true && name?.isNotEmpty() == true) {
                        val viewModel = fragment.viewModel
                        // Case 2 of HistoryFragmentCallback emits the "BookmarkAdd" event and
                        // shows a toast, so subscribed bookmark screens reload once the bookmark
                        // is added.
                        val callback = HistoryFragmentCallback(fragment, 2)
                        val bianTypeStr = "0"
                        val userId = AuthSyncManager.getUserId()
                        val bkType = BookmarkType.URL
                        val deleteType = BookmarkDeleteType.EXIST
                        val navColor = NavigationManager.getNavColor(AppContext.getContext())
                        // searchQuery is passed before selectedQuery, and both are known to be
                        // non-empty here.
                        val bookmarkBean = BookmarkBean(userId, bkType, name!!, s!!, navColor, bianTypeStr)
                        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.addBookmarkSync(bookmarkBean, callback) }
                    }
                } else {
                    showToastResId(2131821224)
                }
            }
            else -> {
                if (list == null || list.isEmpty()) {
                    // Clearing the stored items means a later text filter finds nothing instead of
                    // matching against a stale list.
                    fragment.historyItems.clear()
                    HistoryFragment.getBinding(fragment).recyclerView.hide()
                    val binding = fragment.binding!!
                    binding.emptyView.show()
                } else {
                    HistoryFragment.getBinding(fragment).recyclerView.show()
                    val historyItems = fragment.historyItems
                    historyItems.clear()
                    // The full list is stored before display so that the string case can filter it
                    // and restore it later.
                    historyItems.addAll(list)
                    val binding = fragment.binding!!
                    binding.emptyView.hide()
                    HistoryFragment.submitHistoryGroups(fragment, list)
                }
            }
        }
    }

    override fun invoke(value: Any?) {
        when (caseIndex) {
            0, 1 -> showResults(value as List<HistoryBean>?)
            else -> {
                val querys = value as String
                // An empty query restores the full list, and the empty view is shown only when
                // there are no stored items.
                if (querys.isEmpty()) {
                    HistoryFragment.getBinding(fragment).noResultView.hide()
                    val historyItems = fragment.historyItems
                    HistoryFragment.submitHistoryGroups(fragment, historyItems)
                    val binding = fragment.binding!!
                    binding.emptyView.visibility = if (historyItems.isNotEmpty()) View.GONE else View.VISIBLE
                } else {
                    val historyList = fragment.historyItems
                    val filteredItemsG = ArrayList<HistoryBean>()
                    filteredItemsG.clear()
                    // Case-insensitive literal match on either field
                    val pPattern = Pattern.compile(Pattern.quote(querys), 2)
                    for (j in 0 until historyList.size) {
                        val matcher = pPattern.matcher(historyList[j].url)
                        val matcher2 = pPattern.matcher(historyList[j].fileName)
                        if (matcher.find() || matcher2.find()) {
                            filteredItemsG.add(historyList.get(j))
                        }
                    }
                    val binding = fragment.binding!!
                    // The no-result view appears only when nothing matches, and the empty view
                    // stays hidden while a query is active.
                    binding.noResultView.visibility = if (!filteredItemsG.isEmpty()) View.GONE else View.VISIBLE
                    fragment.binding!!.emptyView.hide()
                    HistoryFragment.submitHistoryGroups(fragment, filteredItemsG)
                }
            }
        }
    }
}
