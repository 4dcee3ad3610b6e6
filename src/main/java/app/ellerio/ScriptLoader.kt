/*
 * Loads JavaScript from the app's assets as javascript: URLs for a WebView and caches each one by
 * name in scriptCache, so later requests skip the asset reads. VConsole joins the vConsole file
 * with ScriptInjector.vConsoleScript, and jQuery reads its own file. _originalXHR and
 * _fetchMediaApi decode Base64 asset text as UTF-8, and any other name yields null. Both the
 * instance loadScript and the companion loadScript route to the private scriptLoader.
 */
package app.ellerio

import android.content.Context
import android.webkit.WebView
import java.util.Base64

class ScriptLoader(val webView: WebView?) {
    var loading = false
    /**
     * Backs xhrInterface, so setting either one changes both.
     */
    var pending: PageResourceBridge? = null

    /** The page's XHRInterface bridge under the name the XHR injector uses. */
    var xhrInterface: PageResourceBridge?
        get() = pending
        set(value) {
            pending = value
        }
    var ready = false
    val scriptCache = LinkedHashMap<String, String>()

    // Reads the named script from assets as a javascript: URL and caches it by name
    private fun scriptLoader(loader: ScriptLoader, context: Context, script: String): String? {
        var injectScript = loader.scriptCache[script]
        // An empty cached string counts as missing, and the asset is read again.
        if (injectScript == null || injectScript.isEmpty()) {
            val stream = context.resources.assets

            injectScript = when (script) {
                "VConsole" -> {
                    var scriptPrefix = "javascript:"

                    scriptPrefix += stream.open("vconsole-3.15.1.min.js").bufferedReader().use { it.readText() }
                    // The vConsole script from ScriptInjector is appended directly after the
                    // library text.
                    scriptPrefix = "$scriptPrefix${ScriptInjector.vConsoleScript}"

                    scriptPrefix
                }

                "_originalXHR" -> {
                    "javascript:" + String(
                        Base64.getDecoder()
                            .decode(stream.open("s1").bufferedReader().use { it.readText() }), Charsets.UTF_8
                    )
                }

                "_fetchMediaApi" -> {
                    "javascript:" + String(
                        Base64.getDecoder()
                            .decode(stream.open("s2").bufferedReader().use { it.readText() }), Charsets.UTF_8
                    )
                }

                "jQuery" -> {
                    var jQuery = "javascript:"
                    jQuery += stream.open("jquery-3.7.1.min.js").bufferedReader().use { it.readText() }

                    jQuery
                }

                else -> null
            }
            // Only non-null results are cached, so an unknown name is looked up again on every
            // call.
            injectScript?.let { loader.scriptCache.put(script, it) }
        }

        return injectScript
    }

    /** The script [name] from the app's assets, ready to run in the page (null when missing). */
    fun loadScript(context: Context, name: String) = scriptLoader(this, context, name)

    companion object {
        // Same lookup as the instance method, for callers that pass the ScriptLoader explicitly.
        fun loadScript(thiz: ScriptLoader, context: Context, name: String) = thiz.scriptLoader(thiz, context, name)
    }
}
