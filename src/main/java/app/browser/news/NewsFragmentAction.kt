/*
 * Handles the news list fragment's callbacks, and kind picks the handler. Kind 0 takes visible
 * positions to place ad slots and toggle the scroll-up button, 1 flags a pending refresh, 2
 * applies a loaded news page, 3 scrolls to the top, and any other kind reloads data. The payload
 * is cast to the type each kind expects, and all state read or written here lives on the fragment.
 */
package app.browser.news

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads2.AdManager
import app.core3.ConnectionEvent
import app.core4.KindOneItem
import app.core4.KindThreeItem
import app.news.NewsViewModel
import app.news.model.NewsCategoryUpdate
import app.news.model.NewsPage
import com.x.secret.browser.ui.news.NewsItemFragment
import kotlinx.coroutines.launch

class NewsFragmentAction(
    val fragment: NewsItemFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (kind) {
            0 -> handleList(data as List<*>)
            1 -> handleEvent(data as ConnectionEvent)
            2 -> handleCategoryData(data as NewsCategoryUpdate)
            3 -> handleClick(data as View)
            else -> handleClick(data as View)
        }
    }

    // Receives the first and last visible positions of the list.
    private fun handleList(data: List<*>) {
        val firstPosition = (data.first() as Number).toInt()
        val firstVisible = firstPosition == 0
        val prevAdCount = fragment.adCount
        fragment.adCount = (data.last() as Number).toInt()
        // adCount holds the last visible position, so ad placement is tried only when that
        // position grows past its previous value.
        if (fragment.adCount > prevAdCount) {
            val isReady = AdManager.isNativeReady()
            if (isReady) {
                // Place an ad slot after the last visible item, keeping more than 4 items between slots.
                val adPosition = fragment.adCount + 1
                val itemCount = fragment.adapter!!.getItemCount()
                // For example, a last visible position of 9 gives slot 10. With 10 items the ad is
                // appended, and with more it is inserted, but only if the previous slot is 5 or
                // lower (10 - 5 > 4). A slot past the end adds nothing.
                if (adPosition == itemCount) {
                    val canShow = adPosition - fragment.adPosition > 4
                    if (canShow) {
                        fragment.adapter!!.addItem(KindOneItem())
                        fragment.adPosition = adPosition
                    }
                } else if (adPosition < itemCount) {
                    val canShow = adPosition - fragment.adPosition > 4
                    if (canShow) {
                        fragment.adapter!!.insertItem(adPosition, KindOneItem())
                        fragment.adPosition = adPosition
                    }
                }
            }
        }
        val shouldShowBtn = !firstVisible
        val isBtnVisible = fragment.binding!!.fabUp.getVisibility() == 0
        // The visibility changes only when it differs from the current one (0 is View.VISIBLE, 8
        // is View.GONE), so the fade-in plays only when the button appears.
        if (shouldShowBtn != isBtnVisible) {
            fragment.binding!!.fabUp.setVisibility(if (shouldShowBtn) 0 else 8)
            if (!firstVisible) {
                fragment.binding!!.fabUp.setAlpha(0f)
                fragment.binding!!.fabUp.animate().setDuration(300L).alpha(1f).start()
            }
        }
    }

    private fun handleClick(view: View) {
        if (kind == 3) {
            // When the last visible row is below 3, the list jumps straight to the top. Further
            // down, it jumps to row 3 first, so the smooth scroll covers only three rows.
            if (fragment.adCount < 3) {
                fragment.binding!!.recyclerView?.scrollToPosition(0)
            } else {
                fragment.binding!!.recyclerView?.scrollToPosition(3)
                fragment.binding!!.recyclerView?.smoothScrollToPosition(0)
            }
        } else {
            fragment.loadData()
        }
    }

    private fun handleEvent(event: ConnectionEvent) {
        // Only the flag is set, and nothing is reloaded here.
        fragment.pendingRefresh = true
    }

    private fun handleCategoryData(data: NewsCategoryUpdate) {
        val itemsCount = data.items().size
        // Refresh results stop the spinner and replace the list. Other results are load-more pages
        // added to it.
        if (fragment.isRefreshing) {
            fragment.binding!!.swipeRefresh.setRefreshing(false)
            fragment.isRefreshing = false
            val hasValidItems = !data.items().isNullOrEmpty()
            if (!hasValidItems) {
                // A currentPage equal to nextPage marks the end of the list, and a nextPage of -1
                // means no further page is requested.
                val isEndOfList = data.currentPage() == data.nextPage()
                if (isEndOfList) {
                    fragment.showLoadState(NewsPage.EMPTY)
                } else {
                    val shouldLoadMore = data.nextPage() != -1
                    if (shouldLoadMore) {
                        fragment.loadMore(true)
                    }
                }
            } else {
                fragment.showLoadState(NewsPage.LIST)
                val prevSize = itemsCount
                val itemsWithAd = fragment.addAdItem(data.items())
                val finalList = itemsWithAd.toMutableList()
                fragment.adapter?.submitList(finalList)
                val newSize = finalList.size
                val itemsAdded = newSize > prevSize
                // For example, addAdItem turns 10 items into 11, so the ad at position 1 is loaded
                // after delayedNotify's pause.
                if (itemsAdded) {
                    fragment.lifecycleScope.launch {
                        delayedNotify(fragment)
                    }
                }
                // A first page of 3 or fewer items fetches the next page straight away.
                val shouldLoadMore = prevSize <= 3 && data.nextPage() != -1
                if (shouldLoadMore) {
                    fragment.loadMore(true)
                }
            }
        } else {
            val hasValidItems = !data.items().isNullOrEmpty()
            if (!hasValidItems) {
                val isAdapterEmpty = fragment.adapter!!.items.isNullOrEmpty()
                if (isAdapterEmpty) {
                    fragment.showLoadState(NewsPage.EMPTY)
                } else {
                    val isEndOfList = data.currentPage() == data.nextPage()
                    if (isEndOfList) {
                        val lastInList = fragment.adapter?.items?.last()
                        // Checking the last item keeps repeated end-of-list results from adding a
                        // second footer.
                        val lastIsStatic = lastInList is KindThreeItem
                        if (!lastIsStatic) {
                            fragment.adapter?.addItem(KindThreeItem())
                        }
                    } else {
                        // Load-more retries stop once the view model's retryCount reaches 3.
                        val shouldLoadMore = data.nextPage() != -1 && (fragment.viewModel as NewsViewModel).retryCount < 3
                        if (shouldLoadMore) {
                            fragment.loadMore(true)
                        }
                    }
                }
            } else {
                val currentItems = fragment.adapter!!.items?.toMutableList()
                val isValidList = !currentItems.isNullOrEmpty()
                // Pages appended to existing items get no ad items. Only a fresh list passes
                // through addAdItem.
                if (isValidList) {
                    fragment.adapter!!.appendItems(data.items().toMutableList())
                } else {
                    val filtered = fragment.addAdItem(data.items())
                    val bounded = filtered.toMutableList()
                    fragment.adapter?.submitList(bounded)
                }
            }
            // This is cleared for every non-refresh result, empty ones included, so
            // NewsScrollListener can request again.
            fragment.isLoadingMore = false
        }
    }
}
