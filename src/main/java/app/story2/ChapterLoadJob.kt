/*
 * Fetches one story's chapter list with a blocking API call, sets each chapter's locked flag and
 * index, and hands the rows to one of four result jobs on the main thread. A null chapter list, a
 * rejected or empty response, and a thrown exception each go to their own job. A full list reaches
 * ChaptersLoadedJob.
 */
package app.story2

import app.api.ApiClient
import app.api.ChapterContentsResponse
import api.ChapterRequest
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.KeyValueStore
import storage.ChapterHeader
import kotlin.jvm.internal.Ref

class ChapterLoadJob(
    private val storyId: Long,
    private val repository: StoryDetailViewModel
) {
    /**
     * execute() blocks the calling thread, and the unlock lookup queries the database directly, so
     * the work runs off Main and switches to Main only to deliver a result.
     */
    suspend fun run() {
        val request = ChapterRequest()
        request.storyId = storyId
        try {
            val response = ApiClient.getService().chapterList(request).execute().body()
            if (response != null && response.code == 0 && response.data != null) {
                val contents = response.data as ChapterContentsResponse?
                if (contents != null) {
                    val chapters = contents.chapters
                    if (chapters == null) {
                        withContext(Dispatchers.Main) { ChaptersEmptyJob(repository).run() }
                        return
                    }
                    // Example: three chapters give the rows [ChapterHeader(1), c0, c1, c2], and
                    // the chapters get indices 0, 1 and 2.
                    val items = Ref.ObjectRef<ArrayList<Any>>()
                    items.element = ArrayList()
                    var index = 0
                    for (chapter in chapters) {
                        if (index == 0) {
                            // header row ahead of the first chapter
                            items.element.add(ChapterHeader(1))
                        }
                        // with a user level above zero every chapter is open; otherwise from the
                        // third chapter on only the locally unlocked ones are
                        if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
                            chapter.locked = 0
                        } else if (index >= 2) {
                            val dao = BrowserDB.getInstance().unlockedChapterDao()
                            val chapterId = chapter.chapterId
                            chapter.locked =
                                if (dao.findUnlocked(storyId, chapterId ?: 0L).size > 0) 0 else 1
                        }
                        chapter.index = index
                        index++
                        items.element.add(chapter)
                    }
                    withContext(Dispatchers.Main) { ChaptersLoadedJob(repository, items).run() }
                }
                return
            }
            // Reached when the body is null, its code is not 0, or it carries no data.
            withContext(Dispatchers.Main) { ChaptersFailedJob(repository).run() }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) { ChaptersErrorJob(repository).run() }
        }
    }
}
