/*
 * Registers a PageResourceBridge as the page's XHRInterface object, then evaluates the
 * _originalXHR script, each step gated by its own type check.
 */
package app.ellerio

import android.webkit.WebView
import app.garbage.ui.evaluateScript

suspend fun injectXhr(webView: WebView, injector: ScriptLoader, urlKeyword: String) {
    val context = webView.context
    val result = webView.evaluateScript(ScriptInjector.typeCheckScript("XHRInterface"))
    if (result.toBoolean()) {
        // Reuses the bridge held by the loader, creating and storing one only on first use, so
        // repeated calls share one pageResources cache.
        val xhrObserver = injector.xhrInterface ?: PageResourceBridge(webView).also {
            injector.xhrInterface = it
        }
        webView.addJavascriptInterface(xhrObserver, "XHRInterface")
    }
    val hookResult = webView.evaluateScript(ScriptInjector.typeCheckScript("_originalXHR"))
    if (hookResult.toBoolean()) {
        val script = injector.loadScript(context, "_originalXHR")
        if (script != null) {
            webView.evaluateScript(script)
        }
    }
}
