package app.scan

import android.view.View

/**
 * Click handler for ScanHintDialog. Whatever the event value, it clears the dialog's dismiss
 * callback, dismisses the dialog even after state is saved, and then runs its confirm callback if
 * one is set.
 */
internal class BottomSheetDismissHandler(private val dialog: ScanHintDialog, private val event: Int) : (View) -> Unit {
    fun onClick(v: View) {
        if(event == 0) {
            dialog.onDismissCallback = null as (() -> Unit)?
            dialog.dismissAllowingStateLoss()
            dialog.onConfirmCallback?.invoke()
        }
        else {
            dialog.onDismissCallback = null as (() -> Unit)?
            dialog!!.dismissAllowingStateLoss()
            dialog!!.onConfirmCallback?.invoke()
        }
    }

    override fun invoke(p1: View) {
        onClick(p1 as View)
    }
}
