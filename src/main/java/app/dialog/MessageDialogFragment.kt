/*
 * Shows a message with an OK button and a toggle row whose check icon follows a stored boolean.
 * createBinding inflates the layout and requires five views, throwing with the ID of the first one
 * missing. initViews sets the text and attaches ChoiceClickListener in mode 0 to OK and in mode 1
 * to the toggle row. It also sets the icon from storage. DialogState.dialogShowing stays true from
 * initViews until onDestroyView.
 */
package app.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import app.bridge.ViewExtensions
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.core.KeyValueStore
import app.state.DialogState
import app.ui.binding.ConfirmDialogBinding3
import androidx.viewbinding.ViewBinding

class MessageDialogFragment : BaseDialogFragment<ConfirmDialogBinding3, ViewModelHolder>() {
    /**
     * When null, the layout's own text is left in place.
     */
    var message: String? = null

    /**
     * ChoiceClickListener calls this with the fragment itself, before dismissing it.
     */
    var onConfirm: ((MessageDialogFragment) -> Unit)? = null

    override fun createViewModel(): ViewModelHolder {
        return ViewModelProvider(this).get(
            ViewModelHolder::class.java
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConfirmDialogBinding3 {
        val view = inflater.inflate(2131558783, null, false)
        // i tracks the ID being looked up, so the exception names the first missing view.
        var i = 2131362351
        val btnOk = ViewFinder.findViewById(2131362351, view) as AppCompatTextView?
        if (btnOk != null) {
            i = 2131363059
            val ivCheck = ViewFinder.findViewById(2131363059, view) as AppCompatImageView?
            if (ivCheck != null) {
                i = 2131363199
                val llShowNextTime = ViewFinder.findViewById(2131363199, view) as LinearLayoutCompat?
                if (llShowNextTime != null) {
                    i = 2131363901
                    val tvMessage = ViewFinder.findViewById(2131363901, view) as AppCompatTextView?
                    if (tvMessage != null) {
                        i = 2131364066
                        // The fifth view must exist but is not kept in the binding.
                        if (ViewFinder.findViewById(2131364066, view) as AppCompatTextView? != null) {
                            return ConfirmDialogBinding3(
                                view as ConstraintLayout,
                                btnOk,
                                ivCheck,
                                llShowNextTime,
                                tvMessage
                            )
                        }
                    }
                }
            }
        }

        val resourceName = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindData() {
    }

    override fun initViews() {
        DialogState.dialogShowing = true

        if (message != null) {
            (boundBinding!! as ConfirmDialogBinding3).tvMessage.text = message
        }

        val btnOk: AppCompatTextView = (boundBinding!! as ConfirmDialogBinding3).btnOk
        ViewExtensions.setClickAction(btnOk, ChoiceClickListener(this, 0))

        val binding = boundBinding!! as ConfirmDialogBinding3
        // The icon is selected when the stored value is false. With nothing stored, the default of
        // true leaves it unchecked.
        val selected = !KeyValueStore.getBoolean("wejHZcFGkt", true)
        binding.ivCheck.isSelected = selected

        val llShowNextTime: LinearLayoutCompat = (boundBinding!! as ConfirmDialogBinding3).llShowNextTime
        ViewExtensions.setClickAction(llShowNextTime, ChoiceClickListener(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DialogState.dialogShowing = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, after the base handling.
        app.util.DisplayHelpers.onLinkDialogDismissed()
    }
}
