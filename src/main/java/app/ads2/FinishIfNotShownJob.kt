/*
 * Finishes the ad activity after 5 seconds unless closeRequested is set, and clears insertShowing
 * first.
 */
package app.ads2

import kotlinx.coroutines.delay

class FinishIfNotShownJob(private val activity: InsertAdBaseActivity) {

    suspend fun run() {
        delay(5000)
        if (!activity.closeRequested) {
            AdManager.insertShowing = false
            activity.finish()
        }
    }
}
