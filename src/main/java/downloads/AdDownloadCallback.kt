package downloads

import androidx.fragment.app.FragmentActivity
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlin.jvm.internal.Ref

/**
 * Runs when the interstitial before a video download has closed (or none was shown): the download
 * of [url] goes on in the web tab, as long as its activity is still alive.
 */
class AdDownloadCallback(
    private val activityRef: Ref.ObjectRef<FragmentActivity>,
    private val fragment: WebViewTabFragment,
    private val url: String,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        val activity = activityRef.element ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        fragment.startDownload(url, 0L)
    }
}
