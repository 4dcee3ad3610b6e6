/*
 * Full-screen, non-cancelable dialog showing one title text, whose string is picked from two
 * resources by showError.
 */
package app.lifecycle

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import app.download.ViewFinder
import app.ui.binding.RelativeTitleBinding
import com.x.secret.browser.R

class ErrorDialog(context: Context) : BaseDialog(context) {
    /**
     * Read only in initViews, so it must be set before the dialog is first shown.
     */
    var showError = false
    final override fun createBinding(inflater: LayoutInflater): androidx.viewbinding.ViewBinding {
        val view = inflater.inflate(R.layout.fragment_relative_with_error, null, false)
        val titleView = ViewFinder.findChildView(2131363889, view) as TextView?
        if (titleView == null) {
            val resourceName = view.resources.getResourceName(2131363889)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return RelativeTitleBinding(view as RelativeLayout, titleView)
    }

    final override fun bindData() {
    }

    final override fun initViews() {
        getWindow()?.let {
            it.setBackgroundDrawable(ColorDrawable(0))
            // A transparent background with match-parent size makes the dialog cover the whole
            // window.
            it.setLayout(-1, -1)
        }
        setCancelable(false)
        (binding!! as RelativeTitleBinding).let { binding ->
            binding.titleView.setText(if (showError) 2131820759 else 2131820558)
            
        }
    }
}
