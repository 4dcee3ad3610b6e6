/*
 * Shows a dialog fragment with a formatted hint and a confirm button, and reports back through two
 * optional callbacks. createBinding inflates the layout by hand and requires three child views, so
 * that initViews can then wire clicks on the bound views. Tapping the root only dismisses;
 * confirming runs onConfirmCallback and then dismisses, and every dismissal ends in
 * onDismissCallback.
 */
package app.scan

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModel
import app.download.ViewFinder
import app.lifecycle.BaseDialogFragment
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.ViewModelHolder
import app.ui.binding.DialogScanHintBinding
import app.bridge.setSafeClickListener as setOnSingleClick

class ScanHintDialog : BaseDialogFragment<DialogScanHintBinding, ViewModel>() {

    var onConfirmCallback: (() -> Unit)? = null
    var onDismissCallback: (() -> Any?)? = null

    override fun createViewModel(): ViewModel {
        // The ViewModel is a ViewModelHolder scoped to this fragment.
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogScanHintBinding {
        val view = layoutInflater.inflate(2131558806, container, false)
        // Id of the first required child that is missing, for the error message.
        var missingId = 2131362366
        // Children are looked up in a fixed order, and missingId is updated just before each
        // lookup.
        val btnSubmit = ViewFinder.findViewById(2131362366, view) as Button?
        if (btnSubmit != null) {
            // The root is cast once and used both as the binding's root and as clDialog.
            val clDialog = view as LinearLayoutCompat
            missingId = 2131363901
            val tvContent = ViewFinder.findViewById(2131363901, view) as TextView?
            if (tvContent != null) {
                missingId = 2131364138
                val lineView = ViewFinder.findViewById<android.view.View>(2131364138, view)
                if (lineView != null) {
                    return DialogScanHintBinding(clDialog, btnSubmit, clDialog, tvContent, lineView)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    override fun bindData() {}

    override fun initViews() {
        // Throws if binding is not yet set.
        val binding = this.binding!!
        binding.tvContent.text = getString(2131821746, getString(2131821671))
        binding.clDialog.setOnSingleClick {
            dismiss()
        }
        binding.btnSubmit.setOnSingleClick {
            onConfirmCallback?.invoke()
            dismiss()
        }
    }

    /**
     * Because confirm also dismisses, a confirm leads to both callbacks, the confirm callback
     * first.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }
}
