package app.browser.ui

import androidx.fragment.app.FragmentActivity

/**
 * Forwards to owner.loadVideos with the same argument.
 */
suspend fun showActivity(owner: DetectVideoDialog, activity: FragmentActivity) {
    owner.loadVideos(activity)
}

/** The coroutine body that DeferredAction launches: [showActivity] with the dialog and its activity. */
class ShowActivityCoroutine(
    val owner: DetectVideoDialog,
    val activity: FragmentActivity,
    val continuation: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        showActivity(owner, activity)
    }
}
