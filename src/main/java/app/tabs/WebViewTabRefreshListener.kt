/*
 * Acts as both the soft-keyboard listener and the swipe-refresh listener for a WebViewTabFragment,
 * with mode choosing what a refresh does.
 */
package app.tabs

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.background.TabManager
import app.content.NaviViewModel
import com.blankj.utilcode.util.KeyboardUtils
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment

class WebViewTabRefreshListener(
    private val fragment: WebViewTabFragment,
    private val mode: Int
) : KeyboardUtils.OnSoftInputChangedListener, SwipeRefreshLayout.OnRefreshListener {

    override fun onSoftInputChanged(offPadding: Int) {
        // Bottom padding equal to the keyboard height keeps the content above the keyboard. A zero
        // or negative height resets the padding.
        if (offPadding > 0) {
            fragment.binding!!.rootLayout.setPadding(0, 0, 0, offPadding)
        } else {
            fragment.binding!!.rootLayout.setPadding(0, 0, 0, 0)
        }
    }

    override fun onRefresh() {
        when (mode) {
            // Mode 1 clears the spinner at once and reloads the current web view, if there is one.
            // Other modes set viewMode to 1 and refresh the view model with it.
            1 -> {
                fragment.binding!!.srlWebView.isRefreshing = false
                TabManager.webHost?.webView?.reload()
            }
            else -> {
                fragment.viewMode = 1
                (fragment.viewModel as NaviViewModel).refresh(fragment.viewMode, false)
            }
        }
    }
}
