/*
 * Item click handler for the scan result list: type picks a menu layout and position picks the
 * action within it. Type 0 offers web search, two store searches opened through runWithAd, share,
 * copy and print. Type 1 offers search, copy, share and print. Other types open the result text
 * itself in a web view, then offer copy, share and print. Positions outside each menu do nothing.
 */
package app.scan

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.analytics.AnalyticsReporter
import com.x.secret.browser.ui.scan.ScanResultActivity

/** Handles click events for list items in the scan result activity. */
class ScanResultItemClickListener(
    private val activity: ScanResultActivity,
    private val resultText: String,
    private val type: Int
) : BaseQuickAdapter.OnItemClickListener<ScanResultItem> {

    override fun onClick(
        adapter: BaseQuickAdapter<ScanResultItem, *>,
        view: View,
        position: Int
    ) {
        when (type) {
            0 -> {
                when (position) {
                    0 -> activity.searchOnGoogle(resultText)
                    1 -> {
                        // The event name depends on demo mode, and the argument names which store
                        // search was chosen.
                        AnalyticsReporter.trackEventWithArg(
                            if (!activity.demoMode) "XB_QR_Result_Function" else "XB_QR_Demo_Cola_Result_Function",
                            "Amazon"
                        )
                        activity.runWithAd(
                            WebViewOpenAction(
                                "https://www.amazon.com/s?k=$resultText",
                                0
                            )
                        )
                    }
                    2 -> {
                        AnalyticsReporter.trackEventWithArg(
                            if (!activity.demoMode) "XB_QR_Result_Function" else "XB_QR_Demo_Cola_Result_Function",
                            "eBay"
                        )
                        activity.runWithAd(
                            WebViewOpenAction(
                                "https://www.ebay.com/sch/i.html?_nkw=$resultText",
                                0
                            )
                        )
                    }
                    3 -> activity.shareText(resultText)
                    4 -> activity.copyText(resultText)
                    // In demo mode a fixed code is printed instead of the scanned text.
                    5 -> activity.printText(
                        if (activity.demoMode) "5449000009067" else resultText
                    )
                }
            }
            1 -> {
                when (position) {
                    0 -> activity.searchOnGoogle(resultText)
                    1 -> activity.copyText(resultText)
                    2 -> activity.shareText(resultText)
                    3 -> activity.printText(resultText)
                }
            }
            else -> {
                // A click counts as a repeat only when it lands on the activity's focusType
                // position within 1 to 499 ms of the previous such click, and lastTime is updated
                // only on that position. With lastTime 1000 and now 1300, delta is 300 and the
                // click is ignored; a delta of 0 or of 600 lets it through.
                val isDoubleClick = if (activity.focusType == position) {
                    val now = System.currentTimeMillis()
                    val delta = now - activity.lastTime
                    activity.lastTime = now
                    delta in 1L..499L
                } else {
                    false
                }
                if (!isDoubleClick) {
                    when (position) {
                        0 -> activity.runWithAd(
                            WebViewOpenAction(
                                resultText,
                                0
                            )
                        )
                        1 -> activity.copyText(resultText)
                        2 -> activity.shareText(resultText)
                        3 -> activity.printText(resultText)
                    }
                }
            }
        }
    }
}
