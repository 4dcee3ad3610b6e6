/*
 * Handles one of two callbacks from a download tip dialog, chosen by the action code given at
 * construction: 0 opens the download screen and closes the dialog, and any other code shows a
 * received title.
 */
package app.browser.ui

import app.core3.TitleEvent
import app.ui.binding.DialogDownloadTipBinding
import com.x.secret.browser.ui.download.DownloadActivity

class DetectVideoActionListener(private val dialog: DownloadTipDialog, private val action: Int) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        when (action) {
            0 -> {
                val activity = dialog.requireActivity()
                DownloadActivity.start(activity)

                // Closes the dialog even if its state has already been saved, so this can run
                // after the host activity has stopped.
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                // Any action other than 0 requires a TitleEvent; a null or any other type fails
                // this cast and throws.
                val event = obj as TitleEvent
                val binding = dialog.binding!! as DialogDownloadTipBinding
                binding.tvTitle.text = event.title
            }
        }
    }
}
