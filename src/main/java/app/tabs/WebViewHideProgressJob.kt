/*
 * After 100 ms, hides the fragment's progress bar if its activity still exists and is not closing.
 */
package app.tabs

import android.view.View
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.delay

suspend fun WebViewHideProgressJob(fragment: WebViewTabFragment) {

    delay(100)

    val activity = fragment.activity ?: return
    if (activity.isDestroyed || activity.isFinishing) return
    // Any Exception while reaching the binding is swallowed, so a torn-down view just ends the job
    // quietly.
    try {
        fragment.binding.progressBar.visibility = View.GONE
    } catch (e: Exception) {
    }
}
