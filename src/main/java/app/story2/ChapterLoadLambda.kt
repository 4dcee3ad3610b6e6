/*
 * Loads one chapter's pages through the activity's view model, sized to the chapter adapter's page
 * width and height. The forward flag picks loadPages mode 1, which puts the new pages ahead of
 * those already shown, or mode 2, which appends them.
 */
package app.story2

import app.model.BookInfo
import app.model.ChapterContent
import com.x.secret.browser.ui.story.main.StoryActivity

class ChapterLoadLambda(
    private val activity: StoryActivity,
    private val story: BookInfo,
    private val adapter: StoryChapterAdapter,
    private val chapter: ChapterContent,
    private val forward: Boolean
){
    /**
     * Both offsets are 0 because they only steer the reading-position marker, and modes 1 and 2
     * never use that marker.
     */
    suspend operator fun invoke(){
        activity.viewModel.loadPages(
            fictionId = story.fictionId,
            pageWidth = adapter.pageWidth,
            pageHeight = adapter.pageHeight,
            chapter = chapter,
            selectedOffset = 0,
            offset = 0,
            mode = if(forward) 1 else 2
        )
    }
}

/** The chapter load in the launchable form the reader starts (the trailing completion is unused). */
fun ChapterLoadLambda(
    activity: StoryActivity, story: BookInfo, adapter: StoryChapterAdapter, chapter: ChapterContent,
    forward: Boolean, completion: Any?
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    ChapterLoadLambda(activity, story, adapter, chapter, forward).invoke()
}
