/*
 * Keeps the download help pager's buttons, step text and animationView in step with the selected
 * page. On each selection the buttons and text are set at once and the animation is stopped. After
 * 100 ms a coroutine places animationView at a point given as a fraction of contentFrame's size,
 * plays it and logs a per-page analytics event. The x fractions depend on DisplayHelpers.isRtl().
 * The shared currentPage field lets a delayed run see whether a newer page has been selected
 * since.
 */
package app.download2

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsReporter
import app.coroutines.CoroutineScopes
import app.ui.binding.ActivityDownloadHelpBinding
import com.x.secret.browser.ui.download.DownloadHelpActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Register this on the help pager. It reads activity.imageResIds to find the last page and writes
 * activity.currentPage.
 */
class DownloadHelpPageListener(val activity: DownloadHelpActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // Position 0 is tested before the last-page check, so a one-page pager shows Next rather
        // than Done.
        if (position == 0) {
            DownloadHelpActivity.requireBinding(activity).previousButton.visibility = View.INVISIBLE
            (activity.binding as ActivityDownloadHelpBinding).nextButton.visibility = View.VISIBLE
            (activity.binding as ActivityDownloadHelpBinding).doneButton.visibility = View.GONE
            (activity.binding as ActivityDownloadHelpBinding).stepText.setText(2131821346)
        } else if (position == activity.imageResIds.size - 1) {
            (activity.binding as ActivityDownloadHelpBinding).previousButton.visibility = View.VISIBLE
            (activity.binding as ActivityDownloadHelpBinding).nextButton.visibility = View.INVISIBLE
            (activity.binding as ActivityDownloadHelpBinding).doneButton.visibility = View.VISIBLE
            (activity.binding as ActivityDownloadHelpBinding).stepText.setText(2131821349)
        } else {
            (activity.binding as ActivityDownloadHelpBinding).previousButton.visibility = View.VISIBLE
            (activity.binding as ActivityDownloadHelpBinding).nextButton.visibility = View.VISIBLE
            (activity.binding as ActivityDownloadHelpBinding).doneButton.visibility = View.GONE
            // Middle pages: index 1 has its own step text, and every later middle index shares
            // one.
            if (position == 1) {
                (activity.binding as ActivityDownloadHelpBinding).stepText.setText(2131821347)
            } else {
                (activity.binding as ActivityDownloadHelpBinding).stepText.setText(2131821348)
            }
        }
        // Stops the previous page's animation and shows the view again; it is only moved and
        // replayed in the delayed block below.
        DownloadHelpActivity.requireBinding(activity).animationView.cancelAnimation()
        (activity.binding as ActivityDownloadHelpBinding).animationView.visibility = View.VISIBLE
        // The delayed block compares currentPage with its own position. When pages change faster
        // than 100 ms, only the newest selection moves the view.
        activity.currentPage = position

        CoroutineScopes.mainScope().launch {
            delay(100)
            if (activity.isActivityGone()) return@launch
            if (activity.currentPage != position) return@launch
            // Positions above 3 match no branch in either case, so the view stays visible but is
            // not moved or replayed.
            if (app.util.DisplayHelpers.isRtl()) {
                if (position == 0) {
                    AnalyticsReporter.trackEvent("XB_How_download_1")
                    // Integer math divides before toFloat. A 668 px wide frame gives 668 * 122 /
                    // 334 = 244, and a 500 px frame gives 61000 / 334 = 182 after truncation.
                    val x = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.width * 122 / 334).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.x = x
                    // The y fraction works the same way: a 660 px high frame gives 660 * 63 / 330
                    // = 126.
                    val y = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.height * 63 / 330).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.y = y
                    (activity.binding as ActivityDownloadHelpBinding).animationView.playAnimation()
                } else if (position == 1) {
                    AnalyticsReporter.trackEvent("XB_How_download_2")
                    (activity.binding as ActivityDownloadHelpBinding).animationView.setAnimation(2131755017)
                    val x = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.width * 24 / 334).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.x = x
                    val y = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.height * 126 / 330).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.y = y
                    (activity.binding as ActivityDownloadHelpBinding).animationView.playAnimation()
                } else if (position == 2) {
                    AnalyticsReporter.trackEvent("XB_How_download_3")
                    (activity.binding as ActivityDownloadHelpBinding).animationView.setAnimation(2131755017)
                    val x = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.width * 51 / 334).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.x = x
                    val y = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.height * 54 / 330).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.y = y
                    (activity.binding as ActivityDownloadHelpBinding).animationView.playAnimation()
                } else if (position == 3) {
                    AnalyticsReporter.trackEvent("XB_How_download_4")
                    (activity.binding as ActivityDownloadHelpBinding).animationView.setAnimation(2131755017)
                    val x = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.width * 15 / 334).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.x = x
                    val y = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.height * 220 / 330).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.y = y
                    (activity.binding as ActivityDownloadHelpBinding).animationView.playAnimation()
                }
            } else {
                // In this branch page 0 uses the same fractions as above, and every y fraction
                // matches. Only the x fractions for pages 1 to 3 differ: 220, 193 and 229 here
                // against 24, 51 and 15.
                if (position == 0) {
                    AnalyticsReporter.trackEvent("XB_How_download_1")
                    val x2 = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.width * 122 / 334).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.x = x2
                    val y2 = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.height * 63 / 330).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.y = y2
                    (activity.binding as ActivityDownloadHelpBinding).animationView.playAnimation()
                } else if (position == 1) {
                    AnalyticsReporter.trackEvent("XB_How_download_2")
                    (activity.binding as ActivityDownloadHelpBinding).animationView.setAnimation(2131755017)
                    val x2 = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.width * 220 / 334).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.x = x2
                    val y2 = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.height * 126 / 330).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.y = y2
                    (activity.binding as ActivityDownloadHelpBinding).animationView.playAnimation()
                } else if (position == 2) {
                    AnalyticsReporter.trackEvent("XB_How_download_3")
                    (activity.binding as ActivityDownloadHelpBinding).animationView.setAnimation(2131755017)
                    // Example: on a 334 px wide frame, 334 * 193 / 334 = 193 px from the left
                    // edge.
                    val x2 = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.width * 193 / 334).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.x = x2
                    val y2 = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.height * 54 / 330).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.y = y2
                    (activity.binding as ActivityDownloadHelpBinding).animationView.playAnimation()
                } else if (position == 3) {
                    AnalyticsReporter.trackEvent("XB_How_download_4")
                    (activity.binding as ActivityDownloadHelpBinding).animationView.setAnimation(2131755017)
                    val x2 = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.width * 229 / 334).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.x = x2
                    val y2 = ((activity.binding as ActivityDownloadHelpBinding).contentFrame.height * 220 / 330).toFloat()
                    (activity.binding as ActivityDownloadHelpBinding).animationView.y = y2
                    (activity.binding as ActivityDownloadHelpBinding).animationView.playAnimation()
                }
            }
        }
    }

}
