/*
 * Ends the scan on the main thread, as called from cleanLaunch. A size of zero sets RESULT_OK and
 * queues GarbageActionTask mode 1 until the activity is resumed; any other size shows the scan
 * result.
 */
package app.garbage.ui

import android.app.Activity
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import com.x.secret.browser.ui.garbage.ui.showScanResult

suspend fun trashClean(size: Long, activity: GarbageActivity) {
    if (size == 0L) {
        activity.setResult(Activity.RESULT_OK)
        activity.runWhenResumed(GarbageActionTask(activity, 1))
    } else {
        GarbageActivity.showScanResult(size, activity)
    }
}
