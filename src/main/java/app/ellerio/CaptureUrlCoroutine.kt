/*
 * Stores the WebView's current URL, or null when there is no WebView, in the shared reference for
 * the caller to read.
 */
package app.ellerio

import android.webkit.WebView
import kotlin.jvm.internal.Ref

internal class CaptureUrlCoroutine(
    val url: Ref.ObjectRef<String?>,
    val webView: WebView?,
) {
    suspend fun run() {
        url.element = webView?.url
    }
}
