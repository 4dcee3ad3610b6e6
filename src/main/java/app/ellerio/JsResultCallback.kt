package app.ellerio

import android.webkit.ValueCallback

/**
 * The result callback of the page scripts the client runs with evaluateJavascript ([kind] 1: the
 * playlist script of a page, 2: the playlist scan). Those scripts report what they find through the
 * page's JavaScript bridge (JsBridge), so their return value carries nothing and is dropped.
 */
class JsResultCallback(val kind: Int) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
    }
}
