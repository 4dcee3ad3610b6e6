package fade

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.x.secret.browser.ui.init.InitActivity
import kotlinx.coroutines.Job

/**
 * Ends the launcher's entrance fade: when the last fade finishes, the fallback timer [fadeTask] is
 * cancelled and the intro starts (InitActivity.startIntro runs once per entrance).
 */
class ReadPrefStringCoroutineHolder(
    private val activity: InitActivity,
    private val fadeTask: Job,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fadeTask.cancel(null)
        if (activity.isDestroyed || activity.isFinishing) return
        InitActivity.startIntro(activity)
    }
}
