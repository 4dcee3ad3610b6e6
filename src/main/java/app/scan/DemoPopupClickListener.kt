/*
 * Click handler for the demo popup: type 0 only dismisses it, while every other type logs an
 * event, runs the fragment's confirm callback if one is set, then dismisses.
 */
package app.scan

import android.view.View
import app.analytics.AnalyticsReporter

class DemoPopupClickListener(
    private val fragment: ScanDemoPopupFragment,
    private val type: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (type) {
            0 -> {
                fragment.dismissAllowingStateLoss()
            }
            else -> {
                AnalyticsReporter.trackEvent(
                    "XB_QR_Demo_Show_Pop_Scan"
                )
                fragment.onConfirmCallback?.invoke()
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}
