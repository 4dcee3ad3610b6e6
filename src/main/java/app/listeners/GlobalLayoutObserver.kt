package app.listeners

import android.view.ViewTreeObserver
import app.tabs.TabScrollListener
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment

/**
 * Layout observer of the web tab's root (kind 6): after each layout pass the home header's pinned
 * search bar is checked again against the list's offset, so a relayout (rotation, a header that
 * changed height) leaves the right bar shown.
 */
class GlobalLayoutObserver(
    private val fragment: WebViewTabFragment,
    private val kind: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val binding = fragment.boundBinding ?: return
        if (binding.homeLayout.root.visibility == android.view.View.VISIBLE) {
            TabScrollListener(fragment).onScrollChange(binding.homeLayout.rvNews, 0, 0, 0, 0)
        }
    }
}
