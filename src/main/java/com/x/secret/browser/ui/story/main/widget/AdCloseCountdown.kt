package com.x.secret.browser.ui.story.main.widget

import android.content.Context
import android.view.View
import com.x.secret.browser.R

/**
 * The close countdown of the reader's native ad page. Each
 * run counts one second down and shows the seconds left; at zero the page closes as if swiped
 * away. [kind] is the slot the caller names (12: this countdown).
 */
class AdCloseCountdown(private val view: StoryInterAdView, private val context: Context, val kind: Int) : Runnable {
    override fun run() {
        view.nativeAdCountDown--
        if (view.nativeAdCountDown > 0) {
            view.binding.countDownText.text =
                context.getString(R.string.will_close_in, view.nativeAdCountDown.toString())
            view.countDownHandler.postDelayed(this, 1000L)
        } else {
            view.visibility = View.GONE
            view.onSwipeFinish?.invoke()
        }
    }
}
