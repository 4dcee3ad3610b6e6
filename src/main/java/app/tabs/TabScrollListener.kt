/*
 * Records the recycler view's vertical scroll offset in the fragment's statusOffset. It uses that
 * offset to toggle the pinned bar and the header search bar at a height threshold.
 */
package app.tabs

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.home.widget.SearchBar

class TabScrollListener(
    private val fragment: WebViewTabFragment
) : View.OnScrollChangeListener {

    // Swaps the header search bar for the pinned bar when the list scrolls across collapsedHeightPx
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The previous offset is kept so that the swap fires only on the scroll event that crosses
        // the threshold, not on every event.
        val previousOffset = fragment.statusOffset
        fragment.statusOffset = (fragment.binding!!.homeContent.recyclerView as RecyclerView).computeVerticalScrollOffset()

        val collapsedHeight = fragment.collapsedHeightPx
        // Visibility values 0, 4 and 8 are VISIBLE, INVISIBLE and GONE. With collapsedHeightPx at
        // 200, a scroll from 190 to 210 shows the pinned bar and a scroll from 210 to 190 hides
        // it. Landing exactly on 200 changes nothing.
        if (fragment.statusOffset > collapsedHeight && previousOffset <= collapsedHeight) {
            (fragment.binding!!.homeContent.pinnedBar as FrameLayout).setVisibility(0)
            (fragment.headerBinding.searchBar as SearchBar).setVisibility(4)
        } else if (fragment.statusOffset < collapsedHeight && previousOffset >= collapsedHeight) {
            (fragment.binding!!.homeContent.pinnedBar as FrameLayout).setVisibility(8)
            (fragment.headerBinding.searchBar as SearchBar).setVisibility(0)
        }
    }
}
