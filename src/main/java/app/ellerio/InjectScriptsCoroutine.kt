package app.ellerio

import android.webkit.WebView
import app.coroutines.CoroutineScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * XHR and media injectors run on the app scope without waiting, so they outlive cancellation of
 * the caller's scope.
 */
suspend fun CoroutineScope.injectScripts(webView: WebView, scriptLoader: ScriptLoader, target: String) {
    CoroutineScopes.appScope().launch { XhrInjector(webView, scriptLoader, target) }
    CoroutineScopes.appScope().launch { MediaApiInjector(webView, scriptLoader) }
    // jQuery is injected before vConsole, each on the main thread, one after the other.
    withContext(Dispatchers.Main) { JQueryInjector(webView, scriptLoader) }
    withContext(Dispatchers.Main) { VConsoleInjector(webView, scriptLoader) }
}
