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
