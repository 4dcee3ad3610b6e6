/*
 * After a 100 ms pause, shows a confirmation dialog for the message and hands it to setDialog.
 */
package app.ellerio

import app.dialog.MessageDialogFragment
import kotlinx.coroutines.delay

suspend fun ClipboardLinkDetector.ConfirmDialogDelay(message: String) {
    delay(100L)

    val dialog = MessageDialogFragment()
    dialog.message = message
    dialog.onConfirm = ClearHistoryLambda(this, message, 0)

    val fm = activity.getSupportFragmentManager()
    dialog.show(fm)
    setDialog(dialog)
}
