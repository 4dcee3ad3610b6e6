/*
 * Injects the VConsole script only when a stored boolean setting is on and the vConsole type check
 * returns true.
 */
package app.ellerio

import android.webkit.WebView
import app.core.KeyValueStore
import app.garbage.ui.evaluateScript

suspend fun injectVConsole(webView: WebView, injector: ScriptLoader) {
    // The setting defaults to false, so nothing is injected until it is stored as true.
    if (!KeyValueStore.getBoolean("yzKUwPepkU", false)) return
    val result = webView.evaluateScript(ScriptInjector.typeCheckScript("vConsole"))
    if (result.toBoolean() && !injector.loading) {
        injector.loading = true
        val context = webView.context
        val script = injector.loadScript(context, "VConsole")
        if (script != null) {
            webView.evaluateScript(script)
        }
        injector.loading = false
    }
}
