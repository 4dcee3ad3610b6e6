/*
 * Inserts a progress record for the chapter after the requested index, then calls the activity's
 * setRead on the main thread. The record goes into the same DAO that StoryDetailVM.loadPages
 * queries when it sets each page's permission flag. Resetting the chapter's position hides its
 * icon in the chapter list.
 */
package app.story2

import androidx.room.RoomDatabase
import androidx.room.EntityInsertionAdapter
import app.core4.Countable
import app.core4.ProgressSample
import app.model.BookInfo
import app.model.ChapterContent
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.story.main.StoryActivity
import app.ui.binding.chapterRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarkChapterReadLambda(private val activity: StoryActivity,
                            val chapterIndex: Int,private val story: BookInfo){
    suspend operator fun invoke(){
        // Reads adapter position chapterIndex + 1, so chapterIndex 3 reads item 4. If that item is
        // not a ChapterContent, nothing is written, but setRead still runs.
        val adapter = activity.binding.chapterRecyclerView.adapter as StoryChapterAdapter
        val chapter = adapter.getItem(chapterIndex+1) as Countable?
        if(chapter is ChapterContent){
            val chapterId = chapter.chapterId
            // StoryChapterAdapter shows the row icon only while position is 1, so setting it to 0
            // hides the icon on the next bind.
            chapter.position = 0
            if(chapterId!=null){
                // The chapter id goes into lastTime and the fiction id, or 0 when null, into
                // downloadedSize. loadPages queries the DAO with this same fiction and chapter id
                // pair.
                val historyInfo = ProgressSample().apply {
                    this.lastTime = chapterId
                    this.downloadedSize = story.fictionId ?: 0L
                }
                val recordDao = BrowserDB.getInstance().chapterReadDao()
                val database = recordDao.database as RoomDatabase
                database.assertNotSuspendingTransaction()
                // endTransaction runs in finally. If the insert throws, the transaction ends
                // without being marked successful and is rolled back.
                database.beginTransaction()
                try {
                    (recordDao.insertionAdapter as EntityInsertionAdapter<Any?>).insert(historyInfo)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }
        // setRead works on the activity, so it is switched to Main. It runs whether or not a
        // record was written.
        withContext(Dispatchers.Main){
            activity.setRead()
        }
    }
}

/** The unlock in the launchable form the reader starts (the trailing completion is unused). */
fun MarkChapterReadLambda(
    activity: StoryActivity, chapterIndex: Int, story: BookInfo, completion: Any?
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    MarkChapterReadLambda(activity, chapterIndex, story).invoke()
}
