/*
 * Handles a click on a ConfirmDialog button, picked by the position given at construction.
 * Positions 0 and 1 both confirm, and any other position only dismisses the dialog.
 */
package app.player

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class DialogClickListener(
    private val dialog: ConfirmDialog,
    private val position: Int,
) : (View) -> Unit {

    override fun invoke(v: View) {
        when (position) {
            0 -> {
                // The dismiss callback is cleared first, so dismissing the dialog on a confirm
                // click cannot trigger it.
                dialog.onDismissCallback = null
                val owner = dialog.requireActivity()
                // The launch runs on the activity's lifecycle scope, so its delayed start is not
                // tied to the dialog being dismissed next.
                owner.lifecycleScope.launch {
                    launchPermissionMask(owner)
                }
                dialog.dismissAllowingStateLoss()
                dialog.onConfirm?.invoke()
            }
            1 -> {
                dialog.onDismissCallback = null
                val owner = dialog.requireActivity()
                owner.lifecycleScope.launch {
                    launchPermissionMask(owner)
                }
                dialog.dismissAllowingStateLoss()
                dialog.onConfirm?.invoke()
            }
            else -> {
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
