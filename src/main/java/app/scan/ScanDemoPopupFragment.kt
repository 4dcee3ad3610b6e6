/*
 * Dialog fragment for the scan demo popup. createBinding inflates the layout, checks that each
 * required view exists and builds the binding. initViews logs the showing, sets the shared
 * CursorUtil.isDemoPopupShown flag and attaches DemoPopupClickListener instances to the cancel
 * button, the scan demo area and the confirm button. onDestroyView clears the flag and runs
 * onDismissCallback.
 */
package app.scan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsReporter
import app.bridge.setClickListener
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.ScanDemoPopupBinding
import app.util.CursorUtil
import com.airbnb.lottie.LottieAnimationView
import com.x.secret.browser.R

class ScanDemoPopupFragment :
    BaseDialogFragment<ScanDemoPopupBinding, ViewModel>() {

    /**
     * Read when the scan demo area or the confirm button is clicked; left null, those clicks only
     * log and dismiss.
     */
    var onConfirmCallback: (() -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null

    override fun createViewModel(): ViewModel = ViewModelProvider(this)
        .get(ViewModelHolder::class.java)

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ScanDemoPopupBinding {
        val rootView = inflater.inflate(
            2131558808,
            container,
            false
        )
        // Tracks the id of the view being looked up, for the error message
        var missingId = R.id.iv_image
        val btnCancel = rootView.findViewById<Button>(R.id.iv_image)
        if (btnCancel != null) {
            missingId = R.id.dialog_body
            val btnConfirm = rootView.findViewById<Button>(R.id.dialog_body)
            if (btnConfirm != null) {
                // The root view must be a ConstraintLayout, or this cast throws
                // ClassCastException; the same object fills two binding slots.
                val rootCl = rootView as ConstraintLayout
                missingId = R.id.iv_scan
                val ivScan = rootView.findViewById<LottieAnimationView>(R.id.iv_scan)
                if (ivScan != null) {
                    missingId = R.id.toolbar_title
                    // The two text views looked up next are only checked for presence and are not
                    // passed to the binding.
                    val tvSubtitle = rootView.findViewById<TextView>(R.id.toolbar_title)
                    if (tvSubtitle != null) {
                        missingId = R.id.tv_subtitle
                        val tvTitle = rootView.findViewById<TextView>(R.id.tv_subtitle)
                        if (tvTitle != null) {
                            missingId = R.id.title
                            val titleView = rootView.findViewById<View>(R.id.title)
                            if (titleView != null) {
                                return ScanDemoPopupBinding(
                                    rootCl,
                                    btnCancel,
                                    btnConfirm,
                                    rootCl,
                                    titleView
                                )
                            }
                        }
                    }
                }
            }
        }
        // missingId is set before each lookup, so the message names the first view not found; if
        // the iv_scan lookup returns null, the message reports the resource name of R.id.iv_scan.
        throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(missingId)}"
        )
    }

    override fun initViews() {
        AnalyticsReporter.trackEvent(
            "XB_QR_Demo_Show_Pop"
        )
        CursorUtil.isDemoPopupShown = true

        binding.btnCancel.setClickListener(DemoPopupClickListener(this, 0))

        binding.clScanDemo.setClickListener(DemoPopupClickListener(this, 1))

        binding.btnConfirm.setClickListener(DemoPopupClickListener(this, 2))
    }

    override fun bindData() {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with setting the flag in initViews, so it reads true only while the popup's view
        // exists.
        CursorUtil.isDemoPopupShown = false
        onDismissCallback?.invoke()
    }
}
