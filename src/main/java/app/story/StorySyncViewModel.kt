package app.story

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.room.RoomSQLiteQuery
import app.api.ApiClient
import app.api.ReadingReportRequest
import app.core.scope
import app.core4.StoryLock
import app.core4.StoryRead
import app.model.BookInfo
import app.model.CategoryCount
import app.model.FictionCount
import com.x.secret.browser.ui.story.StoryCategoryWrapper
import kotlinx.coroutines.CoroutineScope
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StorySyncViewModel : ViewModel() {

    // UI Data Objects
    @JvmField
    val categories = MutableLiveData<List<*>>()
    val stories = MutableLiveData<BookInfo>()
    val chapters = MutableLiveData<Boolean>()

    val messages = MutableLiveData<Result<StoryCategoryWrapper>>()
    val syncing = MutableLiveData<Boolean>()
    private var syncJob: Job? = null
    private val debounceMs = 500L
    private var currentCategory: String? = null

    /**
     * Sends the story locks and story reads that are not uploaded yet to the server
     * and marks them as uploaded once the server accepts them.
     */
    suspend fun uploadPendingState() {

        val lockDao = BrowserDB.getInstance().storyLockDao()
        val lockQuery = RoomSQLiteQuery.acquire("select * from storylock where uploaded = 0", 0)
        val lockDatabase = lockDao.database
        // Both queries run synchronously on the calling thread, so call this from a background
        // dispatcher. Room's assertion throws if this runs inside a suspending transaction.
        lockDatabase.assertNotSuspendingTransaction()
        val lockCursor = androidx.room.util.query(lockDatabase, lockQuery, false, null)
        val lockedStories = try {
            val idIndex = androidx.room.util.getColumnIndexOrThrow(lockCursor, "id")
            val storyIdIndex = androidx.room.util.getColumnIndexOrThrow(lockCursor, "story_id")
            val chapterIdIndex = androidx.room.util.getColumnIndexOrThrow(lockCursor, "chapter_id")
            val uploadedIndex = androidx.room.util.getColumnIndexOrThrow(lockCursor, "uploaded")
            val result = ArrayList<StoryLock>(lockCursor.count)
            while (lockCursor.moveToNext()) {
                val lock = StoryLock()
                lock.id = lockCursor.getLong(idIndex)
                lock.storyId = lockCursor.getLong(storyIdIndex)
                lock.chapterId = lockCursor.getLong(chapterIdIndex)
                // The values of the uploaded column are 0 for pending, 2
                // while being sent and 1 once the server has accepted the row.
                lock.uploaded = lockCursor.getInt(uploadedIndex)
                result.add(lock)
            }
            result
        } finally {
            lockCursor.close()
            lockQuery.release()
        }

        // Keeps one FictionCount per story. Each further lock for the same story adds 1 to
        // countAccumulator, so three locks for story 7 give one entry incremented twice.
        val counts = HashMap<Long, FictionCount>()
        var repeatCount = 0
        lockedStories.forEach {

            // Rows are set to 2 and written back before the request, so another run's uploaded = 0
            // query skips them while this request is in flight.
            it.uploaded = 2

            if (counts[it.storyId] == null) {
                counts[it.storyId] = FictionCount(it.storyId)
            } else {
                counts[it.storyId]?.count = counts[it.storyId]?.count?.plus(1L)!!
                repeatCount++
            }
        }

        BrowserDB.getInstance().storyLockDao().insertAll(lockedStories)

        val readDao = BrowserDB.getInstance().storyReadDao()
        val readQuery = RoomSQLiteQuery.acquire("select * from storyread where uploaded = 0", 0)
        val readDatabase = readDao.database
        readDatabase.assertNotSuspendingTransaction()
        val readCursor = androidx.room.util.query(readDatabase, readQuery, false, null)
        var readings = try {
            val idIndex = androidx.room.util.getColumnIndexOrThrow(readCursor, "id")
            val storyIdIndex = androidx.room.util.getColumnIndexOrThrow(readCursor, "story_id")
            val uploadedIndex = androidx.room.util.getColumnIndexOrThrow(readCursor, "uploaded")
            val result = ArrayList<StoryRead>(readCursor.count)
            while (readCursor.moveToNext()) {
                val read = StoryRead()
                read.id = readCursor.getLong(idIndex)
                read.storyId = readCursor.getLong(storyIdIndex)
                read.readState = readCursor.getInt(uploadedIndex)
                result.add(read)
            }
            result
        } finally {
            readCursor.close()
            readQuery.release()
        }
        val readingCounts: MutableList<FictionCount> = mutableListOf()

        // Readings are not grouped: every row adds its own FictionCount, duplicates included.
        readings.forEach { reading ->
            reading.readState = 2
            readingCounts.add(FictionCount(reading.storyId))
        }


        BrowserDB.getInstance().storyReadDao().insertAll(readings)

        val pairedCounts: MutableList<FictionCount> = mutableListOf()

        pairedCounts.addAll(counts.values)


        // When nothing is pending, no request is sent.
        if (pairedCounts.isEmpty() && readingCounts.isEmpty()) {
            return
        }
        try {
            // execute() blocks until the response arrives, so this must run off the main thread.
            val res = ApiClient.service().reportReading(ReadingReportRequest(pairedCounts, readingCounts)).execute().body()
            // Retrofit returns a null body for a non-2xx response. After the DAO calls,
            // uploadLockedStories is called on the main dispatcher.
            if (res == null) {

                BrowserDB.getInstance().storyReadDao().resetUploadState()
                BrowserDB.getInstance().storyLockDao().commitBatch()

                withContext(Dispatchers.Main) {
                    uploadLockedStories()
                }
                return
            }

            // A non-zero code makes the same DAO calls but does not call uploadLockedStories.
            if (res.code != 0) {
                BrowserDB.getInstance().storyReadDao().resetUploadState()
                BrowserDB.getInstance().storyLockDao().commitBatch()
                return
            }


            // Rows are set to 1 only after code 0, which keeps them out of later uploaded = 0
            // queries.
            readings.forEach { reading ->
                reading.readState = 1

            }
            BrowserDB.getInstance().storyReadDao().insertAll(readings)



            lockedStories.forEach {


                it.uploaded = 1

            }

            BrowserDB.getInstance().storyLockDao().insertAll(lockedStories)


        } catch (e: Exception) {
            e.printStackTrace()
            BrowserDB.getInstance().storyReadDao().resetUploadState()
            BrowserDB.getInstance().storyLockDao().commitBatch()
        }

        return

    }

    /**
     * Returns at once. loadCategoryPage runs on scope and reports through onResult.
     */
    fun loadCategory(categoryId: String, pageNumber: Int, onResult: (Any) -> Unit) {
        scope.launch {
            loadCategoryPage(categoryId, pageNumber,  this@StorySyncViewModel, onResult)
        }
    }

    /** The story tab's rows (TabListCallback lists them). */
    val sections = MutableLiveData<ArrayList<Any>>()

    /**
     * An upload that got no answer from the server has ended: the rows were put back to pending
     * above, and the sync state goes off.
     */
    fun uploadLockedStories() {
        syncing.value = false
    }

    /** Loads page [page] of the read-story history (15 rows a page) into categories. */
    suspend fun loadHistory(page: Int) {
        withContext(Dispatchers.IO, StoryHistoryLoader(page, this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Sends the pending reading report, then fills the story tab from the backend's story
     * recommendation: the history and search row, then its sections (each shown as the row its
     * type names) and the category grid. A failed call lists the history and search row alone.
     */
    suspend fun loadCategories() {
        val rows = ArrayList<Any>()
        rows.add(TypedItem(4))
        val data = withContext(Dispatchers.IO) {
            try {
                uploadPendingState()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                ApiClient.service().getFictionInfo(ApiClient.params()).execute().body()?.takeIf { it.code == 0 }?.data
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        data?.sections?.forEach { section -> rows.add(TypedItem(section.type).also { it.first = section }) }
        data?.categories?.takeIf { it.isNotEmpty() }?.let { rows.add(HeaderItem().also { grid -> grid.items.addAll(it) }) }
        sections.postValue(rows)
    }

    /**
     * Searches the stories for [text] once the typing has paused for debounceMs; a newer text
     * cancels the pending search. The found books go to messages (a failure keeps what the
     * search screen shows).
     */
    fun search(text: String) {
        syncJob?.cancel()
        syncJob = scope.launch {
            delay(debounceMs)
            val params = ApiClient.params().also { it["keyword"] = text }
            messages.postValue(withContext(Dispatchers.IO) {
                runCatching {
                    val answer = ApiClient.service().searchStories(params).execute().body()
                    if (answer == null || answer.code != 0) throw IllegalStateException("story search failed: ${answer?.msg}")
                    StoryCategoryWrapper(answer.data?.list)
                }
            })
        }
    }

}
