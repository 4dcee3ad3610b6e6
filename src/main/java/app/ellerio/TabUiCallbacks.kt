package app.ellerio

/**
 * The tab page a [BrowserView] and its clients report to; they cast it to the WebViewTabFragment
 * that set itself as the holder.
 */
interface TabUiCallbacks {
    /** Refreshes the tab's home header (set-default hint, search bar theme). */
    fun updateHeader()
}
