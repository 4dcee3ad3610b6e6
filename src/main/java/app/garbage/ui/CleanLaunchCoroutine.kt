/*
 * Waits startSize milliseconds on the calling dispatcher, then runs trashClean on the main
 * dispatcher.
 */
package app.garbage.ui

import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun cleanLaunch(startSize: Long, size: Long, activity: GarbageActivity) {
    delay(startSize)
    withContext(Dispatchers.Main) {
        trashClean(size, activity)
    }
}
