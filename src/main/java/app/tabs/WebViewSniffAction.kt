/*
 * Looks up a remote file's size for url in a coroutine on the shared scope, then starts the
 * fragment's download with that size. Both mode branches do the same thing. url must be non-null
 * when this is invoked, or the !! throws NullPointerException before anything is launched.
 */
package app.tabs

import app.core.RemoteResourceLoader
import app.core.scope
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.launch

internal class WebViewSniffAction(
    private val mode: Int, private val fragment: WebViewTabFragment, private val url: String?
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                val sniffUrl = url!!
                scope.launch {
                    // The callback ignores its first String argument and passes on only the size.
                    RemoteResourceLoader.fetchFileInfo(sniffUrl) { _: String, remoteFileSize: Long ->
                        fragment.startDownload(sniffUrl, remoteFileSize)
                    }
                }
            }

            else -> {
                val sniffUrl = url!!
                scope.launch {
                    RemoteResourceLoader.fetchFileInfo(sniffUrl) { _: String, remoteFileSize: Long ->
                        fragment.startDownload(sniffUrl, remoteFileSize)
                    }
                }
            }
        }
    }
}
