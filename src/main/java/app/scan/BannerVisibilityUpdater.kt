/*
 * Sets a banner container's visibility for one of four screens, chosen by the type given at
 * construction: 0 a scan screen, 1 a scan guide, 2 a scan result, and any other value a story
 * screen. updateBanner casts the held activity to that screen's class and skips the work once the
 * activity reports it is gone. Otherwise it shows rlBanner only while the activity holds a banner
 * ad.
 */
package app.scan

import android.view.View
import app.ads2.BannerUpdateCallback
import app.lifecycle.BaseActivity
import app.ui.binding.ResultImageBinding
import app.ui.binding.ScanBinding
import app.ui.binding.ScanGuideBinding
import app.ui.binding.StoryBinding
import com.x.secret.browser.ui.scan.ScanActivity
import com.x.secret.browser.ui.scan.ScanGuideActivity
import com.x.secret.browser.ui.scan.ScanResultActivity
import com.x.secret.browser.ui.story.main.StoryActivity

class BannerVisibilityUpdater(private val activity: BaseActivity<*, *>, private val type: Int) :
    BannerUpdateCallback {
    override fun updateBanner() {
        when (this.type) {
            0 -> {
                val scanActivity = this.activity as ScanActivity
                if (!scanActivity.isActivityGone()) {
                    val scanBinding = scanActivity.binding as ScanBinding
                    // A null bannerAd collapses the container with GONE, so it takes no layout
                    // space; any non-null ad makes it VISIBLE.
                    scanBinding.rlBanner.visibility = if (scanActivity.bannerAd == null) View.GONE else View.VISIBLE
                }
            }
            1 -> {
                val scanGuideActivity = this.activity as ScanGuideActivity
                if (!scanGuideActivity.isActivityGone()) {
                    val guideBinding = scanGuideActivity.binding as ScanGuideBinding
                    guideBinding.rlBanner.visibility =
                        if (scanGuideActivity.bannerAd == null) View.GONE else View.VISIBLE
                }
            }
            2 -> {
                val scanResultActivity = this.activity as ScanResultActivity
                if (!scanResultActivity.isActivityGone()) {
                    val resultBinding = scanResultActivity.binding as ResultImageBinding
                    resultBinding.rlBanner.visibility = if (scanResultActivity.bannerAd == null) View.GONE else View.VISIBLE
                }
            }
            else -> {
                // Every type other than 0, 1 and 2 lands here, so an activity that does not match
                // such a type throws ClassCastException at this cast.
                val storyActivity = this.activity as StoryActivity
                if (!storyActivity.isActivityGone()) {
                    val storyBinding = storyActivity.binding as StoryBinding
                    storyBinding.rlBanner.visibility = if (storyActivity.bannerAd == null) View.GONE else View.VISIBLE
                }
            }
        }
    }
}
