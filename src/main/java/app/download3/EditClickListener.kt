package app.download3

import android.view.View

/**
 * Clicks of the rename dialog, by [kind]: 0 confirm (hands the typed name to onConfirm, then
 * closes), 1 cancel and 2 the dimmed background close, 3 clears the text field.
 */
class EditClickListener(private val dialog: EditDialogFragment, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val binding = dialog.binding!!
        when (kind) {
            0 -> {
                val name = binding.etEdit.text.toString().trim()
                if (name.isNotEmpty()) {
                    dialog.onConfirm?.invoke(name)
                    dialog.dismiss()
                }
            }
            3 -> binding.etEdit.setText("")
            else -> dialog.dismiss()
        }
    }
}
