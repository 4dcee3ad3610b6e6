/*
 * A two-button confirm dialog with fixed resource texts, whose caller sets the callbacks before a
 * tap; a tap runs the matching callback, if any, before the dismiss.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.bridge.setClickListener
import app.lifecycle.BaseDialogFragment
import app.lifecycle.NoViewModel
import app.ui.binding.ConfirmBinding

/**
 * Asks before sending the user to the system page for all-files access: confirm runs
 * onPermissionGranted, cancel runs onPermissionDenied; either button then dismisses.
 */
class StoragePermissionDialog : BaseDialogFragment<ConfirmBinding, NoViewModel>() {

    /**
     * Plain fields read at tap time; when unset, or lost because the system rebuilt the fragment,
     * a button only dismisses.
     */
    var onPermissionGranted: (() -> Unit)? = null
    var onPermissionDenied: (() -> Unit)? = null

    override fun createViewModel() = ViewModelProvider(this).get(NoViewModel::class.java)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ConfirmBinding {
        return ConfirmBinding.inflate(inflater, container)
    }

    override fun initViews() {
        val context = requireContext()
        binding.tvTitle.text = context.getString(2131821324)
        // The description is a format string filled with another resource string.
        binding.tvDesc.text = context.getString(2131821195, context.getString(2131821059))
        binding.btnCancel.text = context.getString(2131821201)
        binding.btnConfirm.text = context.getString(2131821314)
    }

    override fun bindData() {
        // Each callback runs before dismiss, while the dialog is still attached.
        binding.btnCancel.setClickListener {
            onPermissionDenied?.invoke()
            dismiss()
        }
        binding.btnConfirm.setClickListener {
            onPermissionGranted?.invoke()
            dismiss()
        }
    }
}
