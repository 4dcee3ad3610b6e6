/*
 * Brings the web tab up to date on resume through a fixed series of steps. Each one-shot flag on
 * the fragment or NavigationManager is cleared before its action runs, so that action happens once
 * per setting of the flag. In order, the steps reload navigation entries, clear the web view's
 * memory cache, load any pending page, start a background refresh, open an empty search tab and
 * update the download dot. Any exception stops all later steps without a trace, and that includes
 * a null binding at the end.
 */
package app.tabs

import android.view.View
import app.background.TabManager
import app.content.NaviViewModel
import app.content.RefreshTask
import app.core.KeyValueStore
import app.core.NavigationManager
import app.core.scope
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class WebViewResumeCoroutine(private val fragment: WebViewTabFragment) {
    fun run() {
        val cancelMethod = WebViewTabFragment.DEFAULT_ARG
        try {
            fragment.updateSearchState()

            val isInitialized = NavigationManager.isInitialized

            // The flag is reset before loadNavis so a later resume does not load again.
            if (isInitialized) {
                NavigationManager.isInitialized = false
                fragment.isFirstLaunch = false
                val viewModel = fragment.viewModel
                val naviViewModel = viewModel as NaviViewModel
                naviViewModel.loadNavis()
            }

            if (fragment.isVisibleToUser) {
                fragment.isVisibleToUser = false
                val webHost = TabManager.webHost

                if (webHost != null) {
                    val webView = webHost.webView
                    if (webView != null) {
                        // clearCache(false) clears only the in-memory cache and keeps the disk
                        // files.
                        webView.clearCache(false)
                    }
                }

                // Sets a default so the load below always runs on this path, using about:blank
                // when nothing is pending.
                if (fragment.lastTitle == null) {
                    fragment.lastTitle = "about:blank"
                }
            }

            val lastTitle = fragment.lastTitle
            if (lastTitle != null) {
                // Cleared before loading so the same page is not loaded again on the next resume.
                fragment.lastTitle = null
                fragment.loadUrl(lastTitle)
            }

            val currentViewModel = fragment.viewModel
            val refreshViewModel = currentViewModel as NaviViewModel
            // RefreshTask runs on scope and is not awaited, so the remaining steps do not wait for
            // it.
            scope.launch {
                RefreshTask(refreshViewModel).run()
            }

            if (fragment.isKeyboardShown) {
                fragment.isKeyboardShown = false
                TabManager.addSearchTab("")
            }

            // A missing key reads as false, so the dot stays hidden until something stores true.
            val downloadRedot = KeyValueStore.getBoolean("KEY_DOWNLOAD_REDOT", false)
            if (downloadRedot) {
                fragment.binding!!.bottomBar.ivDownloadRedot.visibility = View.VISIBLE

            } else {
                fragment.binding!!.bottomBar.ivDownloadRedot.visibility = View.GONE

            }

        } catch (ignored: Exception) {
            // Failures while resuming the tab are ignored.
        }
    }

}

/** The coroutine body that WebViewTabFragment starts with launch(block = WebViewResumeCoroutine(this, null)). */
fun WebViewResumeCoroutine(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    WebViewResumeCoroutine(fragment).run()
}
