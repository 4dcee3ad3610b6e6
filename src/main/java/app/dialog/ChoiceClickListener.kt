/*
 * Handles clicks in MessageDialogFragment. Mode 0 runs onConfirm and then dismisses. Any other
 * mode flips the check icon, then logs and stores the opposite of its new state, so a checked icon
 * is saved as false.
 */
package app.dialog

import android.view.View
import app.analytics.AnalyticsReporter
import app.core.KeyValueStore
import app.ui.binding.ConfirmDialogBinding3

class ChoiceClickListener(
    @JvmField val dialog: MessageDialogFragment,
    @JvmField val mode: Int
) : (View) -> Unit {

    override fun invoke(v: View) {
        when (mode) {
            0 -> {
                dialog.onConfirm?.invoke(dialog)
                dialog.dismiss()
            }
            else -> {
                val binding = dialog.boundBinding!! as ConfirmDialogBinding3
                val selected = !(dialog.boundBinding!! as ConfirmDialogBinding3).ivCheck.isSelected
                binding.ivCheck.isSelected = selected
                // This is read after the flip, so it reflects the new state.
                val showNextTime = !(dialog.boundBinding!! as ConfirmDialogBinding3).ivCheck.isSelected
                AnalyticsReporter.logEvent("XB_Settings_auto", if (showNextTime) "on" else "off")
                KeyValueStore.putBoolean(
                    !(dialog.boundBinding!! as ConfirmDialogBinding3).ivCheck.isSelected,
                    "wejHZcFGkt"
                )
            }
        }
    }
}
