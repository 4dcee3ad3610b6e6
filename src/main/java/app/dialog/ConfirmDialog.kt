/*
 * Two-button confirmation dialog. The caller sets texts and callbacks on the instance before
 * showing it, initViews copies the non-null texts into the binding, and bindData wires each button
 * to run its callback and then dismiss.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import app.bridge.setClickListener
import app.core.CreateBookmarkFolderViewModel
import app.lifecycle.BaseDialogFragment
import app.ui.binding.ConfirmBinding
import androidx.lifecycle.ViewModelProvider

class ConfirmDialog : BaseDialogFragment<ConfirmBinding, CreateBookmarkFolderViewModel>() {

    var title: CharSequence? = null
    var desc: CharSequence? = null
    var cancelText: CharSequence? = null
    var confirmText: CharSequence? = null

    var onCancel: (() -> Unit)? = null
    var onConfirm: (() -> Unit)? = null

    fun setTitleAndDesc(title: CharSequence, desc: CharSequence) {
        this.title = title
        this.desc = desc
    }

    fun setTexts(title: CharSequence, desc: CharSequence) = setTitleAndDesc(title, desc)

    /**
     * Argument order is confirm first, then cancel, which is the reverse of the field order.
     */
    fun setButtonTexts(confirm: String, cancel: String) {
        this.cancelText = cancel
        this.confirmText = confirm
    }

    override fun createViewModel() = ViewModelProvider(this).get(CreateBookmarkFolderViewModel::class.java)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ConfirmBinding {
        return ConfirmBinding.inflate(inflater, container)
    }

    /**
     * Null texts leave whatever the layout already shows, so any subset can be overridden.
     */
    override fun initViews() {
        title?.let { binding.tvTitle.text = it }
        desc?.let { binding.tvDesc.text = it }
        cancelText?.let { binding.btnCancel.text = it }
        confirmText?.let { binding.btnConfirm.text = it }
    }

    override fun bindData() {
        // Each button invokes its callback first and then dismisses; with no callback set, the
        // button only dismisses.
        binding.btnCancel.setClickListener {
            onCancel?.invoke()
            dismiss()
        }
        binding.btnConfirm.setClickListener {
            onConfirm?.invoke()
            dismiss()
        }
    }
}
