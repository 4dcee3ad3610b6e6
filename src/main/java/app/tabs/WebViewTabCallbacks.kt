package app.tabs

/*
 * The web tab's callback classes under the other names its coroutines and click handlers use:
 * one class each serves many callbacks, picked by its index.
 */

/** The tab's FlowBus handlers (index = the event it takes), see [WebViewTabLambda.invoke]. */
typealias WebViewTabEventHandler = WebViewTabLambda

typealias WebViewTabEventCallback = WebViewTabLambda

typealias WebViewTabCallback = WebViewTabLambda

/** The tab's no-argument actions (the no-video dialog's report is mode 6). */
typealias TabFragmentCallback = TabActionFunction

/** Storage permission granted for the video download: opens the found-videos list (type 0). */
typealias TabTaskCallback = WebViewTabClickHandler

/** Shared no-argument callbacks of the web tab's dialogs. */
object TabCallbacks {
    /** Storage permission refused: the download does not start. */
    val onPermissionDenied: () -> Unit = {}

    /** "Leave" while a download runs: the download goes on in the background. */
    val onDownloadConfirmed: () -> Unit = {}
}

/** Tapping the first "videos found" hint opens the found-videos list, as the download button does. */
class DownloadHintCallback(
    private val fragment: com.x.secret.browser.ui.home.tabs.WebViewTabFragment,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        fragment.boundBinding?.llDownload?.performClick()
    }
}
