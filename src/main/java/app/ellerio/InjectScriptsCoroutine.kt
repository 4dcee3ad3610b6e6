/*
 * Injects helper scripts into a WebView page. The XHR and media-API injectors are launched on the
 * app scope and not awaited. jQuery and then vConsole run in turn on the main thread, because the
 * caller's coroutine waits on each withContext.
 */
package app.ellerio

import android.webkit.WebView
import app.coroutines.CoroutineScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.injectScripts(webView: WebView, scriptLoader: ScriptLoader, target: String) {
    // launch returns at once, so these two injections may finish before, during or after the
    // jQuery one.
    CoroutineScopes.appScope().launch { injectXhr(webView, scriptLoader, target) }
    CoroutineScopes.appScope().launch { injectMediaApi(webView, scriptLoader) }
    withContext(Dispatchers.Main) { injectJQuery(webView, scriptLoader) }
    withContext(Dispatchers.Main) { injectVConsole(webView, scriptLoader) }
}

/** The coroutine body the page client launches for each request of a page: [injectScripts] for [url]. */
fun InjectScriptsCoroutine(webView: WebView, scriptLoader: ScriptLoader, url: String?): suspend CoroutineScope.() -> Unit = {
    if (url != null) injectScripts(webView, scriptLoader, url)
}
