/*
 * Evaluates the loader's jQuery script in the WebView once the page's jQuery type check returns
 * true.
 */
package app.ellerio

import android.webkit.WebView
import app.garbage.ui.evaluateScript

suspend fun injectJQuery(webView: WebView, injector: ScriptLoader) {
    val result = webView.evaluateScript(ScriptInjector.typeCheckScript("jQuery"))
    if (result.toBoolean() && !injector.ready) {
        // Set before the suspending load so a call arriving meanwhile skips injection.
        injector.ready = true
        val context = webView.context
        val script = injector.loadScript(context, "jQuery")
        if (script != null) {
            webView.evaluateScript(script)
        }
        injector.ready = false
    }
}
