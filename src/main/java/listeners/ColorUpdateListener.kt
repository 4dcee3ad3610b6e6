package listeners

import android.animation.ValueAnimator
import app.util.CursorUtil
import com.x.secret.browser.ui.garbage.ui.GarbageActivity

/**
 * The junk scan's colour sweep: each animated colour goes to the status bar and the screen's
 * background. The kind names the screen part; every kind colours the same two.
 */
class ColorUpdateListener(private val activity: GarbageActivity, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (activity.isActivityGone()) return
        val color = animation.animatedValue as Int
        CursorUtil.setStatusBarColor(activity.window, color)
        activity.binding.root.setBackgroundColor(color)
    }
}
