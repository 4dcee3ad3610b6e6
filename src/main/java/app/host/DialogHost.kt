package app.host

import androidx.fragment.app.DialogFragment

/**
 * A screen that keeps track of the dialog it shows; a dismissed dialog clears it with null.
 */
interface DialogHost {
    fun setActiveDialog(dialog: DialogFragment?)
}
