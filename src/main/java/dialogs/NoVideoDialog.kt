package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.x.secret.browser.R

/**
 * Shown when the page's download button is tapped and no video was found: the user may report the
 * page ([onAction]) or close the dialog.
 */
class NoVideoDialog : AppCompatDialogFragment() {
    var onAction: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.no_video_title)
            .setMessage(R.string.no_video_desc)
            .setPositiveButton(R.string.no_video_report) { _, _ -> onAction?.invoke() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    fun showDialog(manager: FragmentManager) {
        if (!manager.isStateSaved) show(manager, TAG)
    }

    companion object {
        const val TAG = "NoVideoDialog"
    }
}
