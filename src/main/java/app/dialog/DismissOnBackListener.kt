/*
 * Closes the owning exit dialog when Back is released and consumes that event. Key-down events and
 * other keys are left to default handling.
 */
package app.dialog

import android.content.DialogInterface
import android.view.KeyEvent

class DismissOnBackListener(val owner: ExitDialogFragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            owner.dismissAllowingStateLoss()
            return true
        }
        return false
    }
}
