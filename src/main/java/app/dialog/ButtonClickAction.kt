/*
 * Turns a tap on the exit dialog's buttons into an action. Kind 0 only closes the dialog. Any
 * other kind saves both checkbox states to the key-value store, closes the dialog and then runs
 * the owner's confirm callback if one is set.
 */
package app.dialog

import android.view.View
import app.core.KeyValueStore

class ButtonClickAction(val fragment: ExitDialogFragment, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        handleClick(view)
    }

    fun handleClick(view: View) {
        when (kind) {
            0 -> {
                fragment.dismissAllowingStateLoss()
            }

            else -> {
                val clearRecords = fragment.binding.clearRecords.isSelected
                KeyValueStore.putValue(clearRecords, "clear_browser_records_key")
                val notRemind = fragment.binding.notRemind.isSelected
                KeyValueStore.putValue(notRemind, "not_remind_quit_key")
                fragment.dismissAllowingStateLoss()
                val callback = fragment.onConfirm
                if (callback != null) {
                    callback.invoke()
                }
            }
        }
    }
}
