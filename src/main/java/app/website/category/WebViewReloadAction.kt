package app.website.category

import android.webkit.WebView

/**
 * App part of ProxyCallable, which stays out as a library merge (README): the action that reloads
 * [target] (kind 1), e.g. from the retry button of the page-error banner. A null WebView makes it a no-op.
 */
class WebViewReloadAction(val target: WebView?) : () -> Any? {

    override fun invoke(): Any? {
        target?.reload()
        return Unit
    }
}
