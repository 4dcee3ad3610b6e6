/*
 * Evaluates the _fetchMediaApi script in the WebView when its type check returns true; unlike the
 * jQuery path, no in-progress flag is kept.
 */
package app.ellerio

import android.webkit.WebView
import app.garbage.ui.evaluateScript

suspend fun injectMediaApi(webView: WebView, injector: ScriptLoader) {
    val context = webView.context
    var result = webView.evaluateScript(ScriptInjector.typeCheckScript("_fetchMediaApi"))
    if (result.toBoolean()) {
        val script = injector.loadScript(context, "_fetchMediaApi")
        if (script != null) {
            webView.evaluateScript(script)
        }
    }
}
