package downloadjobs

import app.download2.removeCompletedFragmentCoroutine
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Launched when the download tab clears its list: every entry of [tasks] is removed (the tab's
 * removeCompletedFragmentCoroutine), [changed] tells whether a file was left behind.
 */
class ClearDownloadsJob(
    val tasks: List<*>,
    val changed: Ref.BooleanRef,
    val fragment: DownloadTabFragment,
    val continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        removeCompletedFragmentCoroutine(tasks, changed, fragment)
    }
}
