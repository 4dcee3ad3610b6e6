package app.story2

import app.core.FlowBus
import app.core3.AdEvent
import com.x.secret.browser.ui.story.main.StoryActivity

suspend fun collectChapterPageEvents(activity: StoryActivity) {
    val key = AdEvent::class.java.name
    // Ad events reach branch 2 of the handler, which refreshes the banner.
    FlowBus.collectWhenCreated(activity.lifecycle, key, StoryActivityEventHandler(activity, 2))
}

/** The collector in the launchable form the reader starts (the trailing completion is unused). */
fun ChapterPageLifecycleCoroutine(activity: StoryActivity, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    collectChapterPageEvents(activity)
}
