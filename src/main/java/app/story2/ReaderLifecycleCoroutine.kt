package app.story2

import app.core.FlowBus
import app.core3.NetworkEvent
import com.x.secret.browser.ui.story.main.StoryActivity

suspend fun collectReaderEvents(activity: StoryActivity) {
    val key = NetworkEvent::class.java.name
    // Network events reach branch 1 of the handler while the collector is tied to the activity
    // lifecycle.
    FlowBus.collectWhenCreated(activity.lifecycle, key, StoryActivityEventHandler(activity, 1))
}

/** The collector in the launchable form the reader starts (the trailing completion is unused). */
fun ReaderLifecycleCoroutine(activity: StoryActivity, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    collectReaderEvents(activity)
}
