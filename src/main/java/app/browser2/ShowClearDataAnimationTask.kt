package app.browser2

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.x.secret.browser.ui.home.ClearBrowserDataActivity

class ShowClearDataAnimationTask(
    private val activity: ClearBrowserDataActivity
) {
    /**
     * Hides the options, shows the clearing view and plays the animation only to its halfway
     * point.
     */
    fun run() {
        activity.binding!!.contentLayout.root.visibility = View.GONE
        activity.binding!!.clearingLayout.root.visibility = View.VISIBLE
        (activity.binding!!.clearingLayout.animationView as LottieAnimationView).setMaxProgress(0.5f)
        (activity.binding!!.clearingLayout.animationView as LottieAnimationView).l()
    }
}
