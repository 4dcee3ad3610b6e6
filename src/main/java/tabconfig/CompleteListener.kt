package tabconfig

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.x.secret.browser.R
import com.x.secret.browser.ui.bookmark.BookmarkActivity

/** Names a tab of a paged screen; kind 0 is the bookmark screen (bookmarks, then history). */
class CompleteListener(private val owner: Any, private val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            0 -> {
                val activity = owner as BookmarkActivity
                tab.text = activity.getString(if (position == 0) R.string.bookmarks else R.string.history)
            }
        }
    }
}
