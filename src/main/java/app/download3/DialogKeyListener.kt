/*
 * Gives the rename dialog its back-key handling.
 */
package app.download3

import android.content.DialogInterface
import android.view.KeyEvent

/** Back on the rename dialog closes it. */
class DialogKeyListener(private val dialog: EditDialogFragment) : DialogInterface.OnKeyListener {
    /**
     * Acting on key-up only gives one dismiss per press; other keys and key-down return false and
     * pass through.
     */
    override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            dialog.dismiss()
            return true
        }
        return false
    }
}
