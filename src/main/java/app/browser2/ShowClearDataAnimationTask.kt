package app.browser2

import android.view.View
import app.ui.binding.ClearBrowserBinding
import com.airbnb.lottie.LottieAnimationView
import com.x.secret.browser.ui.home.ClearBrowserDataActivity

class ShowClearDataAnimationTask(
    private val activity: ClearBrowserDataActivity
) {
    /**
     * Hides the loading view, shows the cleared view and plays its animation only to its halfway
     * point.
     */
    fun run() {
        (activity.binding as ClearBrowserBinding).optionList.root.visibility = View.GONE
        (activity.binding as ClearBrowserBinding).deviceList.root.visibility = View.VISIBLE
        ((activity.binding as ClearBrowserBinding).deviceList.animationView as LottieAnimationView).setMaxProgress(0.5f)
        ((activity.binding as ClearBrowserBinding).deviceList.animationView as LottieAnimationView).playAnimation()
    }
}
