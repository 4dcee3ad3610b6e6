package com.google.android.material.textfield

import android.content.Context
import android.view.View
import com.x.secret.browser.R
import com.x.secret.browser.ui.story.main.widget.StoryInterAdView

/**
 * App code under a merged class name: the close countdown of the reader's native ad page. Each
 * run counts one second down and shows the seconds left; at zero the page closes as if swiped
 * away. [kind] is the slot of the merged class the callers name (12: this countdown).
 */
class b_2(private val view: StoryInterAdView, private val context: Context, val kind: Int) : Runnable {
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
