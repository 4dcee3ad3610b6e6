/*
 * Bottom sheet with a title, a description and one confirm button. Its binding is built by hand
 * from message_sheet, and texts and callbacks are set on the instance before showing. onStart
 * forces the sheet fully expanded. Confirming runs onConfirm and then dismisses, and
 * onDismissCallback fires on every dismissal, including that one.
 */
package app.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.x.secret.browser.R
import app.bridge.setClickListener
import app.core.CreateBookmarkFolderViewModel
import app.lifecycle.BaseDialogFragment
import app.ui.binding.DownloadViewHolder
import app.download.ViewFinder
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MessageSheet : BaseDialogFragment<DownloadViewHolder, CreateBookmarkFolderViewModel>() {

    var title: CharSequence? = null
    var desc: CharSequence? = null
    var buttonText: CharSequence? = null

    var onConfirm: (() -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null

    override fun createViewModel() = ViewModelProvider(this).get(CreateBookmarkFolderViewModel::class.java)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DownloadViewHolder {
        // Views are looked up in the order confirm button, description, title, and the first
        // missing one aborts creation.
        val root = inflater.inflate(R.layout.message_sheet, container, false)
        // Tracks the view looked up last, so a missing one can be reported by name
        var missingId = R.id.btn_confirm
        val confirmBt = ViewFinder.findChild(R.id.btn_confirm, root) as Button?
        if (confirmBt != null) {
            missingId = R.id.tv_desc
            val descTv = ViewFinder.findChild(R.id.tv_desc, root) as TextView?
            if (descTv != null) {
                missingId = R.id.tv_title
                val titleTv = ViewFinder.findChild(R.id.tv_title, root) as TextView?
                if (titleTv != null) {
                    return DownloadViewHolder(root as ConstraintLayout, confirmBt, descTv, titleTv)
                }
            }
        }
        // For example, if tv_desc is absent, missingId still holds R.id.tv_desc and the exception
        // names that resource.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Only non-null texts replace the layout's own.
     */
    override fun initViews() {
        title?.let { binding.tvTitle.text = it }
        desc?.let { binding.tvDesc.text = it }
        buttonText?.let { binding.btnConfirm.text = it }
    }

    override fun bindData() {
        binding.btnConfirm.setClickListener {
            onConfirm?.invoke()
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super.onDismiss, so the callback fires however the sheet was closed, not only
        // through the confirm button.
        onDismissCallback?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // Sets STATE_EXPANDED on the behavior of the view's parent container, so the sheet opens
        // fully rather than in its collapsed state.
        val parent = view?.parent as? View
        val behavior = BottomSheetBehavior.from(parent!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
