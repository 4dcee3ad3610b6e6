package app.browser2

import com.x.secret.browser.ui.home.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the background step on the IO dispatcher, then finishes the activity.
object FinishActivityJob {

    suspend fun run(activity: MainActivity) {
        withContext(Dispatchers.IO) {
            PreFinishJob.run()
        }
        // finish() runs only after PreFinishJob completes, back on the caller's context.
        activity.finish()
    }
}
