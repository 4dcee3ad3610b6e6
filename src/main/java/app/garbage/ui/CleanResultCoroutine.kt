/*
 * Deletes the chosen paths on the IO dispatcher and then resumes on the caller's context. If the
 * activity is still alive it marks cleaning, and when cleanFinished is set it attaches the
 * animation and queues GarbageStepRunnable step 2 for when the activity resumes.
 */
package app.garbage.ui

import app.ui.binding.GarbageNextBinding
import com.x.secret.browser.ui.garbage.ui.GarbageNextActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.SizeTextUtil

suspend fun runCleanResult(activity: GarbageNextActivity) {
    withContext(Dispatchers.IO) { GarbageNextActivity.deletePaths(activity) }
    if (activity.isActivityGone()) {
        return
    }
    activity.cleaning = true
    if (activity.cleanFinished) {
        val binding = activity.binding!! as GarbageNextBinding
        SizeTextUtil.attachLottie(binding.lottieClean, activity)
        activity.runWhenResumed(GarbageStepRunnable(activity, 2))
    }
}
