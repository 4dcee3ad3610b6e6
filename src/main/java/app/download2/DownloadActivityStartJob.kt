/*
 * Runs DownloadActivityCollectJob each time the activity reaches STARTED. repeatOnLifecycle
 * cancels that collection when the activity drops below STARTED and restarts it on the next start,
 * so the list only updates while visible.
 */
package app.download2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.x.secret.browser.ui.download.DownloadActivity

internal class DownloadActivityStartJob(private val activity: DownloadActivity) {
    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            DownloadActivityCollectJob(activity)()
        }
    }
}
