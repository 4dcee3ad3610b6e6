/*
 * Either opens the download dialog's link and dismisses the dialog, or applies a picked result to
 * it, depending on mode.
 */
package app.browser.ui

import app.core3.PickResult
import fileopen.FileOpenHelper

class DismissOrApplyAction(
    private val owner: DownloadDialogFragment,
    private val mode: Int, // 0 = open and dismiss, otherwise apply the picked result
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        when (mode) {
            0 -> {
                val activity = owner.activity
                if (activity != null) {
                    val url = owner.linkUrl
                    if (url != null) {
                        FileOpenHelper.openPath(activity, url)
                    }
                }
                owner.dismissAllowingStateLoss()
            }
            else -> {
                // Any mode other than 0 expects a PickResult event; it copies the event's url and
                // title into the dialog and refreshes the label.
                val result = event as PickResult
                owner.linkUrl = result.url
                owner.displayName = result.title
                owner.refreshTitle()
            }
        }
    }
}
