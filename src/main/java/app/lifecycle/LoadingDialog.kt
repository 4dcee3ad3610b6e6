/*
 * Full-screen dialog that loops a Lottie animation, with system bars colored from
 * ui_panel_failure. createBinding requires both the animation view and a text view in the inflated
 * layout, and initViews styles the window then starts playback.
 */
package app.lifecycle

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import app.download.ViewFinder
import app.ui.binding.LottieRelativeBinding
import app.util.CursorUtil
import com.airbnb.lottie.LottieAnimationView
import com.x.secret.browser.R

class LoadingDialog(context: Context) : BaseDialog(context) {
    /** Whether back closes the dialog (Dialog.setCancelable); true until set. */
    var cancelable: Boolean = true
        /**
         * Also applies the value to the dialog at once; Java sees this setter as setBackCancels.
         */
        @JvmName("setBackCancels") set(value) { field = value; setCancelable(value) }
    
    final override fun createBinding(inflater: LayoutInflater): androidx.viewbinding.ViewBinding {
        val view = inflater.inflate(R.layout.fragment_lottie_with_error, null, false)
        // The ID reported if a view is missing: the animation view's by default, switched to the
        // text view's once the animation view is found.
        var missingId = 2131363556
        val animationView = ViewFinder.findChildView(2131363556, view) as LottieAnimationView?
        if (animationView != null) {
            val root = view as RelativeLayout
            if (ViewFinder.findChildView(2131364063, view) as TextView? != null) {
                return LottieRelativeBinding(root, animationView)
            }
            missingId = 2131364063
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    final override fun bindData() {
    }

    final override fun initViews() {
        getWindow()?.let { window ->
            val context = window.getContext()
            var color = context.getColor(R.color.ui_panel_failure)
            CursorUtil.setupSystemBars(window)
            CursorUtil.setSystemBarColor(window, color)
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setLayout(-1, -1)
        }
        (binding!! as LottieRelativeBinding).let { binding ->
            binding.animationView.setRepeatCount(-1)
            binding.animationView.playAnimation()
        }
    }
}
