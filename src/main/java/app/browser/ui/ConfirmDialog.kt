/*
 * Shows a confirmation dialog whose text is built from the download service warning string and the
 * host taken from message. createBinding collects the two buttons and two text views, or throws
 * naming the first one it cannot find. initViews fills in the text and wires three views: OK gets
 * a DialogClickListener that runs onConfirm and then dismisses, Cancel gets one that only
 * dismisses, and the domain text gets a SwitchClickListener. message is read once in initViews,
 * while onConfirm is read only when OK is tapped.
 */
package app.browser.ui

import androidx.viewbinding.ViewBinding
import app.core.UrlUtils
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.bridge.ViewExtensions
import app.ui.click.SwitchClickListener
import app.ui.binding.ConfirmDialogBinding

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel

import com.x.secret.browser.R

@StabilityInferred(parameters = 0)
class ConfirmDialog : BaseDialogFragment<ConfirmDialogBinding, ViewModel>() {

    /**
     * Read at the moment OK is tapped, so it can be set at any time before then. When it is null,
     * OK only dismisses the dialog.
     */
    @JvmField
    public var onConfirm: Function0<Unit?>? = null

    @JvmField
    public var message: String? = null

    public override fun createViewModel(): ViewModel {
        return ViewModelProvider(this).get(ViewModelHolder::class.java,)
    }

    public override fun createBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): ConfirmDialogBinding {
        // Same pattern as in the menu dialog: id is updated before each lookup, so the throw below
        // names the view that was missing.
        val rootView: View = layoutInflater.inflate(2131558920, viewGroup, false,)
        var id: Int = R.id.btn_cancel
        val btnCancel: TextView? = ViewFinder.findChildViewById(id, rootView,) as TextView?
        if (btnCancel != null) {
            id = R.id.btn_ok
            val btnOk: TextView? = ViewFinder.findChildViewById(id, rootView,) as TextView?
            if (btnOk != null) {
                id = 2131363877
                val domainText: TextView? = ViewFinder.findChildViewById(id, rootView,) as TextView?
                if (domainText != null) {
                    id = 2131364065
                    val messageText: TextView? = ViewFinder.findChildViewById(id, rootView,) as TextView?
                    if (messageText != null) {
                        // The root view must be a LinearLayoutCompat, or this cast fails.
                        return ConfirmDialogBinding(
                            rootView as LinearLayoutCompat,
                            btnCancel,
                            btnOk,
                            domainText,
                            messageText,
                        )
                    }
                }
            }
        }
        val localResources: Resources = rootView.resources
        throw NullPointerException(
            "Missing required view with ID: ".plus(localResources.getResourceName(id,)),
        )
    }

    public override fun bindData() {
    }

    public override fun initViews() {
        // message is passed through UrlUtils.getHost2, and the result fills the placeholder in
        // download_service_warning.
        binding!!.messageText.setText(
            binding!!
                .messageText
                .context
                .getString(
                    R.string.download_service_warning,
                    UrlUtils.getHost2(
                        message,
                    ),
                ),
        )

        ViewExtensions.setClickListener(
            binding!!.btnOk,
            DialogClickListener(this, 0),
        )
        ViewExtensions.setClickListener(
            binding!!.btnCancel,
            DialogClickListener(this, 1),
        )
        // Set with a plain View listener rather than ViewExtensions.setClickListener, using
        // SwitchClickListener with kind 8.
        binding!!.domainText.setOnClickListener(SwitchClickListener(this, 8))
    }
}
