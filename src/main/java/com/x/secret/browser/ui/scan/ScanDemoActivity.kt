/*
 * Builds a demo screen around a Lottie animation and a back button. createBinding inflates the
 * layout and checks the two required views by hand. initData then uses that binding to log an
 * analytics event, style the status bar to match dark mode, pad the root below the status bar and
 * make the back button finish the activity. The animation gets an ActivityAnimatorListener built
 * with this activity and the value 4.
 */
package com.x.secret.browser.ui.scan

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.AnalyticsReporter
import app.bridge.ViewExtensions
import app.download.ViewFinder
import app.download2.ActivityAnimatorListener
import app.lifecycle.BaseActivity
import app.lifecycle.ViewModelHolder
import app.push2.PushNotifier2
import androidx.lifecycle.ViewModelProvider as Provider
import databinding.ActivityScanDemoBinding
import com.airbnb.lottie.LottieAnimationView
import com.x.secret.browser.R
import app.util.CursorUtil

class ScanDemoActivity : BaseActivity<ActivityScanDemoBinding, ViewModelHolder>() {

    override fun createViewModel(): ViewModelHolder {
        return Provider(
            this
        ).get(ViewModelHolder::class.java)
    }

    // Inflates the layout and fails with the id of the first required view that is missing
    override fun createBinding(): ActivityScanDemoBinding {
        val view = layoutInflater.inflate(2131558459, null, false)
        // missingId is moved forward before each lookup, so a null lookup makes the thrown message
        // name that view; when both views are found the id is never read.
        var missingId = 2131362959
        val ivBack = ViewFinder.findChildViewById(2131362959, view) as AppCompatImageView?
        if (ivBack != null) {
            missingId = 2131363241
            val lottie = ViewFinder.findChildViewById(2131363241, view) as LottieAnimationView?
            if (lottie != null) {
                return ActivityScanDemoBinding(view as ConstraintLayout, ivBack, lottie)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        AnalyticsReporter.trackEvent("XB_QR_Demo_Cola_Scanning")
        // The light status-bar flag is the inverse of dark mode: true in light mode, false in dark
        // mode.
        val isLightStatusBar = !PushNotifier2.isDarkMode()
        CursorUtil.setLightStatusBar(window, isLightStatusBar)
        CursorUtil.setStatusBarColor(this, getColor(R.color.white))
        // Top padding equal to the status bar height keeps the layout out from under the status
        // bar.
        binding.root.setPadding(0, CursorUtil.statusBarHeight(), 0, 0)
        ViewExtensions.setOnClick(binding.ivBack) {
            finish()
        }
        binding.lottie.addAnimatorListener(ActivityAnimatorListener(this, 4))
    }
}
