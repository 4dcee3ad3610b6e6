/*
 * A dialog fragment that inflates its layout by hand, checking each required child view in turn
 * and failing with the resource name of the first one it cannot find. After the binding exists,
 * initViews fills in the message text and attaches one click listener to each of three views. Each
 * listener is a DialogClickListener built with a different index. Dismissing the dialog runs the
 * optional onDismissCallback after the base class handles the dismiss.
 */
package app.player

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import app.bridge.ViewExtensions
import app.download.ViewFinder
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.ConfirmDialogBinding2
import androidx.lifecycle.ViewModelProvider

@StabilityInferred(parameters = 0)
class ConfirmDialog : BaseDialogFragment<ConfirmDialogBinding2, ViewModelHolder>() {

    var onConfirm: (() -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null

    override fun createViewModel(): ViewModelHolder {
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ConfirmDialogBinding2 {
        // The views are looked up in a fixed order, and missingId is reassigned just before each
        // lookup. The NullPointerException at the end therefore names the first absent view, not
        // the last one checked. The image view and the view with ID 2131364066 must exist, but
        // only the other views reach the binding. The root layout is passed twice.
        val view = layoutInflater.inflate(2131558807, container, false)
        val root = view as LinearLayoutCompat
        // Tracks the id of the view being looked up, for the error message.
        var missingId = 2131363002
        if (ViewFinder.findChildViewById<AppCompatImageView>(2131363002, view) != null) {
            missingId = 2131363136
            val confirmLayout = ViewFinder.findChildViewById<LinearLayoutCompat>(2131363136, view)
            if (confirmLayout != null) {
                missingId = 2131363901
                val messageView = ViewFinder.findChildViewById<TextView>(2131363901, view)
                if (messageView != null) {
                    missingId = 2131363946
                    val laterView = ViewFinder.findChildViewById<TextView>(2131363946, view)
                    if (laterView != null) {
                        missingId = 2131364066
                        if (ViewFinder.findChildViewById<TextView>(2131364066, view) != null) {
                            missingId = 2131364138
                            val dividerView = ViewFinder.findChildViewById<View>(2131364138, view)
                            if (dividerView != null) {
                                return ConfirmDialogBinding2(root, root, confirmLayout, messageView, laterView, dividerView)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        // Requires the binding to have been created before initViews runs; otherwise this throws.
        val binding = binding!!
        // The message is one string resource formatted with another string resource as its
        // argument.
        val message = getString(2131821195, getString(2131821671))
        binding.tvMessage.text = message
        ViewExtensions.setOnClick(binding.clDialog, DialogClickListener(this, 0))
        ViewExtensions.setOnClick(binding.llConfirm, DialogClickListener(this, 1))
        ViewExtensions.setOnClick(binding.tvLater, DialogClickListener(this, 2))
    }

    override fun bindData() = Unit

    override fun onDismiss(dialog: DialogInterface) {
        // The base dismiss handling runs first, and the callback is skipped when it is null.
        super.onDismiss(dialog)
        val callback = onDismissCallback
        if (callback != null) {
            callback.invoke()
        }
    }
}
