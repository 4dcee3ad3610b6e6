/*
 * Click handler for the scan guide: type 0 goes back, while any other type steps the view flipper
 * to its next page or, on the last page, leaves the guide.
 */
package app.scan

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsReporter
import util.SizeTextUtil
import com.x.secret.browser.R
import com.x.secret.browser.ui.scan.ScanActivity
import com.x.secret.browser.ui.scan.ScanGuideActivity

/** Handles click events for the scan guide activity's next/start button. */
class ScanGuideClickListener(
    private val activity: ScanGuideActivity,
    private val type: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (type) {
            0 -> activity.onBackPressed()
            else -> {
                val guideBinding = ScanGuideActivity.getBinding(activity)
                val flipper = guideBinding.viewFlipper
                val currentPage = flipper.displayedChild
                val totalPages = activity.binding.viewFlipper.childCount
                val nextPage = currentPage + 1
                // With two pages, a click on page 0 gives nextPage 1, which is less than 2, so the
                // flipper advances; a click on page 1 gives 2 and takes the finish branch.
                if (nextPage < totalPages) {
                    AnalyticsReporter.trackEvent("XB_QR_How_Scan2")
                    activity.binding.viewFlipper
                        .setInAnimation(activity, R.anim.in_right_left)
                    activity.binding.viewFlipper.displayedChild = nextPage
                    val lottie0 = activity.binding.lottie0
                    // Stop the first guide animation if it is still running
                    try {
                        if (lottie0.isAnimating) {
                            lottie0.pauseAnimation()
                        }
                    } catch (e: Throwable) {
                    }
                    // Reached even when pausing the first animation threw, since the catch
                    // swallows any Throwable.
                    SizeTextUtil.playAnimation(activity.binding.lottie1)
                    activity.binding.btnNext.setText(2131820783)
                } else {
                    AnalyticsReporter.trackEvent("XB_Qr_How_Scan2_ClickStart")
                    // The scan screen is opened only when the launching intent lacks this extra or
                    // sets it false; the guide finishes either way.
                    if (!activity.intent.getBooleanExtra("ergergerrger", false)) {
                        activity.startActivity(Intent(activity, ScanActivity::class.java))
                    }
                    activity.finish()
                }
            }
        }
    }
}
