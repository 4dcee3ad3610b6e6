package story

import android.view.View
import app.swipeback.SwipeDirection
import com.x.secret.browser.ui.story.main.StoryActivity

/**
 * The reader's no-argument callbacks; [callbackId] picks one: 0 runs when the native ad page is
 * swiped away (the page goes and the pager swipes freely again), 1 leaves after the back
 * interstitial, 2 leaves when the exit dialog is confirmed.
 */
class StoryCallback(val activity: StoryActivity, val callbackId: Int) : () -> Unit {
    override fun invoke() {
        when (callbackId) {
            0 -> {
                activity.binding.vAd.visibility = View.GONE
                activity.binding.pager.setAllowedSwipeDirection(SwipeDirection.ALL)
            }
            else -> activity.finish()
        }
    }
}
