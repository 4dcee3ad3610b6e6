/*
 * Reacts to the show, close and error events of an ad shown inside an InsertAdBaseActivity for one
 * scene. On show, it stretches a view in the ad layout to full screen height and binds a click
 * action. On close, it queues a placement request and finishes the activity. Both paths set
 * closeRequested, which stops FinishIfNotShownJob from finishing the activity a second time.
 */
package app.ads2

import android.content.res.Resources
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.coroutines.CoroutineScopes
import app.bridge.ViewExtensions
import app.ui.callbacks.ViewCallbackLambda
import kotlinx.coroutines.launch

class AdShowCallback(
    val activity: InsertAdBaseActivity,
    val sceneId: String
) : AdShowListener {

    override fun onAdShow() {
        // This is set before any view work, so the 5-second fallback stays idle even if the
        // lookups below fail.
        activity.closeRequested = true
        if (!activity.isFinishing && !activity.isDestroyed) {
            try {
                if ((activity.binding.mainLayout as RelativeLayout).childCount > 0) {
                    val adView = (activity.binding.mainLayout as RelativeLayout).getChildAt(0)
                        .findViewById<ConstraintLayout>(2131362455)
                    if (adView != null) {
                        val layoutParams = adView.layoutParams as ViewGroup.MarginLayoutParams
                        // This uses the physical display height from the system resources, not the
                        // window's height.
                        layoutParams.height = Resources.getSystem().displayMetrics.heightPixels
                        adView.layoutParams = layoutParams

                        val closeButton = adView.findViewById<ConstraintLayout>(2131362429)
                        if (closeButton != null) {
                            ViewExtensions.setClickAction(closeButton, ViewCallbackLambda(4, sceneId, activity))
                        }
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    override fun onAdClosed() {
        activity.closeRequested = true
        // The request is emitted asynchronously, and finish() below does not wait for it.
        CoroutineScopes.mainScope().launch {
            ReportPreloadJob(sceneId).run()
        }
        activity.finish()
    }

    override fun onAdError() {
    }
}
