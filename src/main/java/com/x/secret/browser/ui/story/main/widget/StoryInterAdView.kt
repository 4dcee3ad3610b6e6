/*
 * Hosts an interstitial ad page whose inflated root is itself a SwipeBackLayout. After binding,
 * the layout is configured with a swipe target wrapping this view, its first child as content,
 * changeAlpha off, a finish proportion of 0.3 and swipe enabled. The ad controller, countdown
 * value and ready flag are public fields for other code to read and set. countDownHandler exposes
 * the main-looper handler.
 */
package com.x.secret.browser.ui.story.main.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ads3.InterstitialController
import app.download.ViewFinder
import app.swipeback.AdViewSwipeTarget
import app.ui.binding.StoryInterAdBinding
import com.x.secret.browser.R

class StoryInterAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs, 0) {
    /**
     * Bound to the main looper, so anything posted through countDownHandler runs on the UI thread.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    lateinit var binding: StoryInterAdBinding
    /**
     * Starts at 5; nothing in this file changes it.
     */
    var nativeAdCountDown = 5
    var adLoader: InterstitialController? = null
    @JvmField val adHelper = AdCloseCountdown(this, context, 12)
    var onSwipeFinish: (() -> Unit)? = null

    /** The handler that runs the close countdown's ticks. */
    val countDownHandler: Handler get() = mHandler

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_story_inter_ad, this, false).also {
            addView(it)
            // Look up every required child; the id of the first missing one is reported
            var missingId = 2131361870
            val bound = run {
                val adContainer = ViewFinder.findChildViewById(2131361870, it) as RelativeLayout? ?: return@run null
                missingId = 2131363461
                val adMask = ViewFinder.findChildViewById<android.view.View>(2131363461, it) ?: return@run null
                // Cast without a check: the root must be a SwipeBackLayout, and it fills both the
                // root and the swipeBackLayout slots of the binding.
                val swipeBackLayout = it as SwipeBackLayout
                missingId = 2131363899
                val countDownText = ViewFinder.findChildViewById(2131363899, it) as TextView? ?: return@run null
                StoryInterAdBinding(swipeBackLayout, adContainer, adMask, swipeBackLayout, countDownText)
            }
            binding = bound ?: throw NullPointerException(
                "Missing required view with ID: " + it.resources.getResourceName(missingId)
            )
            binding.swipeBackLayout.apply {
                swipeBackListener =
                    AdViewSwipeTarget(this@StoryInterAdView)
                // Only when the layout already has a child; that child becomes the content at full
                // opacity.
                if (childCount >= 1) contentView = getChildAt(0).apply { alpha = 1f }
                changeAlpha = false
                finishHeightProportion = 0.3f
                swipeEnabled = true
            }
        }
    }

    /**
     * Starts false; this file never sets it.
     */
    var ready = false
}

/** Sets what runs once the ad page is swiped away. */
fun StoryInterAdView.setOnSwipeFinish(action: () -> Unit) {
    onSwipeFinish = action
}
