package app.browser2

import app.background.TabManager

/** Clears the web view's cache, on disk too (the clear-data screen's cache item; main thread). */
class FileCleanupJob {
    fun run() {
        TabManager.webHost?.webView?.clearCache(true)
    }
}
