/*
 * Builds a confirmation dialog whose message highlights a premium phrase, and passes one click
 * path back to the caller through a callback. createBinding inflates the layout and checks every
 * required child view, throwing with the resource name of the first one absent. initViews then
 * fills the message and wires the three clickable views. onConfirm has to be assigned before the
 * user taps tvLater for the caller to hear of it, and every click path closes the dialog.
 */
package app.dialog

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import app.bridge.ViewExtensions
import androidx.core.content.ContextCompat
import app.download.ViewFinder
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.ConfirmDialogBinding
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.x.secret.browser.R

@StabilityInferred(parameters = 0)
class ConfirmDialogFragment :
    BaseDialogFragment<ConfirmDialogBinding, ViewModelHolder>() {

    /**
     * Caller-supplied action that only the tvLater click runs; when it is null, that click just
     * dismisses like the others.
     */
    var onConfirm: (() -> Unit)? = null

    override fun createViewModel(): ViewModelHolder = ViewModelProvider(this).get(ViewModelHolder::class.java)

    override fun createBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): ConfirmDialogBinding {
        val view = layoutInflater.inflate(2131558802, null, false)
        // missingId is advanced before each lookup, so when a check fails it still holds the ID of
        // the view that was not found, for the exception message.
        var missingId = 2131362322
        val btnConfirm = ViewFinder.findView(2131362322, view) as TextView?
        if (btnConfirm != null) {
            val root = view as ConstraintLayout
            missingId = 2131363232
            if ((ViewFinder.findView(2131363232, view) as LottieAnimationView?) != null) {
                missingId = 2131363901
                val tvMessage = ViewFinder.findView(2131363901, view) as TextView?
                if (tvMessage != null) {
                    missingId = 2131363946
                    val tvLater = ViewFinder.findView(2131363946, view) as TextView?
                    if (tvLater != null) {
                        missingId = 2131364066
                        if ((ViewFinder.findView(2131364066, view) as TextView?) != null) {
                            missingId = 2131364138
                            val extraView: View? = ViewFinder.findView(2131364138, view)
                            if (extraView != null) {
                                // root fills two constructor slots; the Lottie view and the text
                                // view checked just before are only verified to exist and are not
                                // kept.
                                return ConfirmDialogBinding(root, btnConfirm, root, tvMessage, tvLater, extraView)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindData() {
    }

    override fun initViews() {
        val binding = binding as ConfirmDialogBinding
        val str = getString(R.string.text_congratulation, getString(R.string.app_name))
        val spannableString = SpannableString(str)
        val highlight = getString(R.string.txt_premium)
        // The search is case-sensitive (ignoreCase is false); if the formatted message does not
        // contain the premium string, start is -1 and the plain text is shown without styling.
        val start = str.indexOf(highlight, 0, false)
        if (start != -1) {
            // The spans cover start up to but not including end: a highlight of length 7 found at
            // index 20 gives end 27, so characters 20 through 26 become bold and colored.
            val end = highlight.length + start
            spannableString.setSpan(StyleSpan(Typeface.BOLD), start, end, 33)
            val color = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.purple_500))
            spannableString.setSpan(color, start, end, 33)
            binding.tvMessage.text = spannableString
        } else {
            binding.tvMessage.text = str
        }

        ViewExtensions.setOnClick(binding.btnConfirm) { dismissAllowingStateLoss() }

        // Tapping clDialog closes the dialog without running onConfirm, the same as btnConfirm.
        ViewExtensions.setOnClick(binding.clDialog) { dismissAllowingStateLoss() }

        ViewExtensions.setOnClick(binding.tvLater) {
            onConfirm?.invoke()
            dismissAllowingStateLoss()
        }
    }
}
