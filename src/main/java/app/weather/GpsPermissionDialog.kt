/*
 * A two-button dialog on BaseDialogFragment: initViews sets the title, description and button
 * labels from string resources, then bindData wires the buttons, so the texts are in place before
 * any click can arrive.
 */
package app.weather

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.bridge.setClickListener
import app.lifecycle.BaseDialogFragment
import app.lifecycle.NoViewModel
import app.ui.binding.ConfirmBinding

/**
 * Asks the weather screen's user to turn location on: confirm runs onConfirm (the location
 * settings), cancel only closes; either button then dismisses.
 */
class GpsPermissionDialog : BaseDialogFragment<ConfirmBinding, NoViewModel>() {

    /**
     * Read only when confirm is tapped, so it can be set any time before that; while null, confirm
     * just dismisses like cancel.
     */
    var onConfirm: (() -> Unit)? = null

    override fun createViewModel() = ViewModelProvider(this).get(NoViewModel::class.java)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ConfirmBinding {
        return ConfirmBinding.inflate(inflater, container)
    }

    override fun initViews() {
        val context = requireContext()
        binding.tvTitle.text = context.getString(2131821324)
        // The description is a format string whose placeholder is filled with another string
        // resource.
        binding.tvDesc.text = context.getString(2131821194, context.getString(2131821671))
        binding.btnCancel.text = context.getString(2131821323)
        binding.btnConfirm.text = context.getString(2131821314)
    }

    override fun bindData() {
        binding.btnCancel.setClickListener {
            dismiss()
        }
        binding.btnConfirm.setClickListener {
            // The callback runs before dismiss, while the fragment is still attached.
            onConfirm?.invoke()
            dismiss()
        }
    }
}
