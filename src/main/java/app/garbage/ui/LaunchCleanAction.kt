/*
 * Used as a no-argument callback, starts cleanLaunch in the activity's lifecycleScope on the IO
 * dispatcher. The delay therefore runs off the main thread, and the coroutine is cancelled when
 * the activity is destroyed.
 */
package app.garbage.ui

import androidx.lifecycle.lifecycleScope
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchCleanAction(
    val activity: GarbageActivity,
    val startSize: Long,
    val size: Long
) : Function0<Unit> {
    override fun invoke() {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            cleanLaunch(startSize, size, activity)
        }
    }
}
