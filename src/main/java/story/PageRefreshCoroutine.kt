package story

import app.core.FlowBus
import app.core3.RewardEvent
import app.story2.StoryActivityEventHandler
import com.x.secret.browser.ui.story.main.StoryActivity
import kotlinx.coroutines.CoroutineScope

/** Collects reward events while the reader lives: branch 3 of the handler reloads the unlocked pages. */
fun PageRefreshCoroutine(activity: StoryActivity, completion: Any?): suspend CoroutineScope.() -> Unit = {
    FlowBus.collectWhenCreated(activity.lifecycle, RewardEvent::class.java.name, StoryActivityEventHandler(activity, 3))
}
