package app.story2

import a5.b0_2
import a5.g_2
import app.core4.Countable
import app.core4.ProgressSample
import app.model.BookInfo
import app.model.ChapterContent
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.story.main.StoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarkChapterReadLambda(private val activity: StoryActivity,
                            val chapterIndex: Int,private val story: BookInfo){
    suspend operator fun invoke(){
        val adapter = activity.binding.chapterRecyclerView.adapter as StoryChapterAdapter
        // The list is one item ahead of chapterIndex.
        val chapter = adapter.getItem(chapterIndex+1) as Countable?
        if(chapter is ChapterContent){
            val chapterId = chapter.chapterId
            // This clears the flag in memory even when chapterId is null, which hides the row's
            // image and unlocks pages on the next load.
            chapter.position = 0
            if(chapterId!=null){
                val historyInfo = ProgressSample().apply {
                    this.lastTime = chapterId
                    this.downloadedSize = story.fictionId ?: 0L
                }
                val recordDao = BrowserDB.getInstance().chapterReadDao()
                val database = recordDao.database as b0_2
                database.b()
                database.c()
                try {
                    (recordDao.insertionAdapter as g_2).r(historyInfo)
                    database.o()
                } finally {
                    // Runs even if the insert throws. o() runs only after a successful insert.
                    database.j()
                }
            }
        }
        withContext(Dispatchers.Main){
            // Called even when nothing was stored.
            activity.setRead()
        }
    }
}
