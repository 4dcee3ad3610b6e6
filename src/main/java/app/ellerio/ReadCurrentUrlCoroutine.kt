/*
 * Stores the non-null WebView's current URL in the shared reference for the caller.
 */
package app.ellerio

import android.webkit.WebView
import kotlin.jvm.internal.Ref

private class ReadCurrentUrlCoroutine(
    val url: Ref.ObjectRef<String>,
    val webView: WebView,
) {
    suspend fun run() {
        url.element = webView.url
    }
}
