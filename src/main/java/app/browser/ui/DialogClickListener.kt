/*
 * Handles taps on ConfirmDialog's buttons. Kind 0 runs the dialog's onConfirm, if it is set,
 * before dismissing; every other kind only dismisses.
 */
package app.browser.ui

import android.view.View

internal class DialogClickListener(
    private val dialog: ConfirmDialog,
    private val kind: Int
) : (View) -> Unit {
    public fun onClick(v: View) {
        when (kind) {
            0 -> {
                val confirm: Function0<Unit?>? = dialog.onConfirm
                confirm?.invoke()
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    public override fun invoke(view: View) {
        onClick(view)
    }
}
