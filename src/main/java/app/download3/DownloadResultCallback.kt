/*
 * Handles the outcome of a download attempt: a successful result does nothing, and a failure for a
 * standalone segment cleans up the notification and the foreground service. The downloadStatus
 * given at construction picks the branch. A status of 0 posts notification state 3. Any other
 * status posts state 9 and then starts a background check that compares available storage with the
 * size from calculateCompletedDownloadSize().
 */
package app.download3

import app.coroutines.CoroutineScopes
import app.download3.DownloadHelper.downloadDir
import app.download.tasks.DownloadNotifier
import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.download.DownloadForegroundService
import kotlinx.coroutines.launch
import java.io.File

/**
 * Instances serve wherever a (Boolean) -> Unit is expected, and the three constructor values read
 * by invoke never change.
 */
class DownloadResultCallback(
    private val taskId: Int, private val task:
    DownloadFile, private val downloadStatus: Int
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        when (downloadStatus) {
            0 -> if (!isSuccess) {
                // Cleanup happens only when isStandaloneSegment(taskId) holds; the old
                // notification is cancelled before the new state is posted.
                if (DownloadHelper.isStandaloneSegment(
                        taskId
                    )
                ) {
                    DownloadNotifier.cancelNotification(
                        task.id
                    )
                    DownloadNotifier.updateDownloadNotification(
                        task, 3
                    )
                    // Checking isRunning first means stop is only called on a running service.
                    if (DownloadForegroundService.isRunning()) {
                        DownloadForegroundService.stop(false)
                    }
                }
            }

            else -> if (!isSuccess) {
                if (DownloadHelper.isStandaloneSegment(
                        taskId
                    )
                ) {
                    DownloadNotifier.cancelNotification(
                        task.id
                    )
                    DownloadNotifier.updateDownloadNotification(
                        task, 9
                    )
                    if (DownloadForegroundService.isRunning()) {
                        DownloadForegroundService.stop(false)
                    }
                    // The storage check runs in the app-wide scope, so invoke returns without
                    // waiting for it.
                    CoroutineScopes.appScope()
                        .launch {
                            // The check runs only for files directly inside downloadDir; for
                            // example, a path of dir/a.mp4 matches only when downloadDir equals
                            // dir.
                            if (downloadDir == File(task.path)
                                    .parent
                            ) {
                                val currentAvailableSpace =
                                    getExternalStorageAvailableSpaceV2()
                                val completedTaskSize = BrowserDB.calculateCompletedDownloadSize()
                                // Equal values also trigger done_file_detect().
                                if (currentAvailableSpace <= completedTaskSize) {
                                    done_file_detect()
                                }
                            }
                        }
                }
            }
        }
    }
}
