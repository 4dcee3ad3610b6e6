package app.player

import com.x.secret.browser.ui.file.BrowseVideoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [BrowseVideoUiCoroutine] for the activity on the main dispatcher; any failure is ignored.
 */
class BrowseVideoLoadCoroutine(
    private val activity: BrowseVideoActivity,
) {
    /**
     * runCatching catches every Throwable from the UI block, so run() always returns normally.
     */
    suspend fun run() {
        runCatching {
            val adapter = activity.adapter
            withContext(Dispatchers.Main) { BrowseVideoUiCoroutine(activity, adapter).run() }
        }
    }
}

/** The block the player's browser button launches (the second argument is the launch's continuation slot). */
@Suppress("UNUSED_PARAMETER")
fun BrowseVideoLoadCoroutine(activity: BrowseVideoActivity, unused: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { BrowseVideoLoadCoroutine(activity).run() }
