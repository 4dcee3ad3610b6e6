package story

import app.story2.ChapterLoadJob
import com.x.secret.browser.ui.story.main.StoryActivity
import kotlinx.coroutines.CoroutineScope

/** Loads the chapter list of the reader's book into its view model; without a book id nothing loads. */
fun StoryLoadCoroutine(activity: StoryActivity, completion: Any?): suspend CoroutineScope.() -> Unit = {
    val storyId = activity.book?.fictionId
    if (storyId != null) {
        ChapterLoadJob(storyId, activity.viewModel).run()
    }
}
