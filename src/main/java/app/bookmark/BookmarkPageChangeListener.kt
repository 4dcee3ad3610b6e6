/*
 * Keeps the bookmark screen's toolbar in step with its pager. On each page change, an open edit
 * bar is closed together with search mode, so neither carries over to the other page. The add and
 * delete icons are then cross-faded and an analytics event is sent for the page entered.
 */
package app.bookmark

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsReporter
import binding.BookmarkBinding
import com.x.secret.browser.ui.bookmark.BookmarkActivity

class BookmarkPageChangeListener(
    val activity: BookmarkActivity
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        if (BookmarkActivity.requireBinding(activity).clEdtTitle.visibility == View.VISIBLE) {
            BookmarkActivity.toggleEditMode(activity, false)
            activity.bookmarkFragment.setSearchMode(false)
        }
        // Positions follow the fragment order PagerSetupAction gives the adapter: 0 is the
        // bookmark page and 1 is the second fragment. Any other position changes no icons.
        if (position == 1) {
            val binding = activity.binding!! as BookmarkBinding
            BookmarkActivity.crossFadeViews(binding.ivAdd, binding.ivDelete)
            AnalyticsReporter.trackEvent("XB_history_enter")
        } else if (position == 0) {
            val binding = activity.binding!! as BookmarkBinding
            BookmarkActivity.crossFadeViews(binding.ivDelete, binding.ivAdd)
            AnalyticsReporter.trackEvent("XB_book_enter")
        }
    }
}
