/*
 * Handles ConfirmDialog buttons. Mode 0 runs the optional onCancel callback and any other mode
 * runs onConfirm, each before dismissAllowingStateLoss, so the dialog closes even when the
 * callback is null.
 */
package app.dialog

import android.view.View

class DismissClickListener(
    @JvmField val dialog: ConfirmDialog,
    @JvmField val mode: Int
) : (View) -> Unit {

    override fun invoke(v: View) {
        when (mode) {
            0 -> {
                dialog.onCancel?.apply {
                    this.invoke()
                }
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                dialog.onConfirm?.apply {
                    this.invoke()
                }
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
