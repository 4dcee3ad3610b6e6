/*
 * Two-way sync of browser bookmarks, speed-dial navigation, search history and web history between
 * the local Room database and the server API. Each public sync method reads a start time from
 * KeyValueStore, downloads remote changes since then, and writes them locally. It then reads the
 * local rows that need sending, uploads them and records ServerTimeInterceptor.backoff.now() as
 * the next start time. Bookmarks and web history are downloaded page by page and uploaded 50 rows
 * at a time, both by recursion; navigation and search history each use one download request and
 * one upload request. All paths share syncJob: startSync sets it, handleFailure clears it, and
 * steps re-check it before writing, recursing or storing a time, so clearing it stops the chain.
 */
package app.sync

import androidx.room.RoomSQLiteQuery
import app.analytics.ServerTimeInterceptor
import app.api.ApiClient
import app.api.BookmarksResponse
import app.api.ApiResponse
import app.api.Category
import app.api.CategoryListPage
import app.api.FileListPage
import app.api.FileNode
import app.api.HistoryResponse
import app.api.PageProgressRequest
import app.api.RecycleItem
import app.api.RecycleListPage
import app.api.ResultPageResponse
import app.api.SetsResponse
import app.api.Tag
import app.api.TagListPage
import app.coroutines.CoroutineScopes
import app.core.AuthSyncManager
import app.core.KeyValueStore
import app.core4.BookmarkBean
import app.core4.BookmarkDao
import app.core4.ConfigState
import app.core4.HistoryBean
import app.core4.HistoryDao
import app.core4.ReportEntry
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.CloudRowConverter
import java.util.UUID

object BrowserSyncManager {
    /**
     * The Job that marks a sync as running; the sync methods read it after network steps and
     * before local writes, stored times or recursion, and stop quietly when it is null or
     * cancelled.
     */
    var syncJob: Job? = null

    /** Lets one sync run at a time. */
    val syncMutex = kotlinx.coroutines.sync.Mutex()
    val scope = kotlinx.coroutines.MainScope()
    /**
     * Downloads every bookmark page changed since the stored start time, stores them locally, then
     * uploads local changes. The start time is read once here and the same value is passed through
     * the download and every upload round.
     */
    suspend fun syncBookmarks() {
        // Defaults to 0 when no time has been stored, so a first sync asks for changes since 0.
        val startTime = KeyValueStore.getLong("KEY_BOOKMARK_START_TIME", 0L)
        val cloudData: ArrayList<BookmarkBean?> = ArrayList<BookmarkBean?>()
        // Page numbers start at 1 for the download; fetchBookmarkPages appends into cloudData and,
        // on an exception, calls handleFailure, which nulls syncJob so the check below returns.
        fetchBookmarkPages(startTime, 1, cloudData)
        val currentJob = syncJob
        // If the job is gone or cancelled, nothing fetched is written and no upload is attempted;
        // a non-zero response code does not null the job, so pages that arrived before it are
        // still saved.
        if (currentJob == null || currentJob.isCancelled) return
        BrowserDB.migrations.getDatabase().getBookmarkDao().insertAll(cloudData)
        // pageNo 0 here becomes OFFSET 0 in the upload query; uploadBookmarks advances by changing
        // rows rather than by raising the page number.
        uploadBookmarks(startTime, 0)
    }

    /**
     * Unlike the bookmark and web history paths, navigation is fetched in one request with no page
     * number, and the local table is replaced rather than merged.
     */
    suspend fun syncNavigation() {
        var pendingNavs: MutableList<ConfigState>
        val startTime = KeyValueStore.getLong("KEY_NAVIGATION_START_TIME", 0L)
        val cloudData: ArrayList<ConfigState?> = ArrayList<ConfigState?>()
        try {
            // PageProgressRequest carries the start time and a null page number; the catch below
            // covers only this download, so an exception here calls handleFailure and the job
            // check that follows returns before touching the local table.
            val response: ApiResponse<*>? =
                ApiClient.getApi().getNavigation(PageProgressRequest(startTime, null)).execute()
                    .body()
            if (response != null && response.getCode() == 0 && response.getData() != null) {
                val pageData: BookmarksResponse = response.getData() as BookmarksResponse
                if (pageData != null) {
                    if (pageData.getBookmarks() != null) {
                        // Each remote entry is turned into a ConfigState by
                        // ApiHelpers.cloudSpeedDialEntry, one local entry per remote bookmark.
                        for (remote in pageData.getBookmarks()!!) {
                            cloudData.add(app.api.ApiHelpers.cloudSpeedDialEntry(remote))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            handleFailure()
        }
        val currentJob = syncJob
        if (currentJob == null || currentJob.isCancelled) return
        BrowserDB.migrations.getDatabase().getNavigationDao().replaceAll(cloudData)
        val navigationDao = BrowserDB.migrations.getDatabase().getNavigationDao()
        val userId = AuthSyncManager.getUserId()
        // Reads back at most 20 rows for the signed-in user, lowest new_index first; these rows,
        // not only changed ones, form the upload. The single placeholder is the user id bound
        // next.
        val statement = RoomSQLiteQuery.acquire(
            "select * from navi where uin= (?) order by new_index asc limit 20",
            1
        )
        statement.bindLong(1, userId)
        navigationDao.database.assertNotSuspendingTransaction()
        val cursor = androidx.room.util.query(navigationDao.database, statement, false, null)
        // The finally block closes the cursor and returns the statement to Room's pool even when a
        // column lookup or a row mapping throws.
        pendingNavs = try {
            // getColumnIndexOrThrow throws if a column is missing from the result, so each name
            // here must match the navi table.
            val indexIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "index")
            val idIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
            val iconUrlIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "icon_url")
            val nameIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "name")
            val urlIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "url")
            val descIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "desc")
            val typeIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "type")
            val localIconPathIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "userLocalIconPath")
            val iconTypeIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "userIconType")
            val backgroundColorIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "backgroundColorType")
            val uinIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "uin")
            val uploadStatusIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "uploadStatus")
            val deleteFlagIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "delete_flag")
            val newIndexIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "new_index")
            val rows = ArrayList<ConfigState>(cursor.count)
            while (cursor.moveToNext()) {
                val nav = ConfigState()
                nav.index = cursor.getInt(indexIdx)
                // Field names do not match the columns: id goes to requestId, icon_url to title,
                // name to description, url to imageUrl and desc to linkUrl. The upload loop below
                // maps them back, so both sides must change together. The !! makes a null in any
                // of these text columns throw out of syncNavigation.
                nav.requestId = (if (cursor.isNull(idIdx)) null else cursor.getString(idIdx))!!
                nav.title = (if (cursor.isNull(iconUrlIdx)) null else cursor.getString(iconUrlIdx))!!
                nav.description = (if (cursor.isNull(nameIdx)) null else cursor.getString(nameIdx))!!
                nav.imageUrl = (if (cursor.isNull(urlIdx)) null else cursor.getString(urlIdx))!!
                nav.linkUrl = (if (cursor.isNull(descIdx)) null else cursor.getString(descIdx))!!
                nav.type = (if (cursor.isNull(typeIdx)) null else cursor.getString(typeIdx))!!
                nav.userLocalIconPath =
                    (if (cursor.isNull(localIconPathIdx)) null else cursor.getString(localIconPathIdx))!!
                nav.userIconType = cursor.getInt(iconTypeIdx)
                nav.backgroundColorType = cursor.getInt(backgroundColorIdx)
                nav.uin = cursor.getLong(uinIdx)
                nav.uploadStatus = cursor.getInt(uploadStatusIdx)
                nav.deleteFlag = cursor.getInt(deleteFlagIdx)
                // new_index is kept as position and later sent as the category index.
                nav.position = cursor.getInt(newIndexIdx)
                rows.add(nav)
            }
            rows
        } finally {
            cursor.close()
            statement.release()
        }
        // An upload happens only when at least one row was read back; the else branch records the
        // time without any request.
        if (pendingNavs.size > 0) {
            val uploadPayload: CategoryListPage = CategoryListPage()
            // The start time read before the download goes into the payload, not a fresh one.
            uploadPayload.setStartTime(startTime)
            val categoryList: MutableList<Category?> = ArrayList<Category?>()
            for (local in pendingNavs) {
                val category: Category = Category()
                // Example: a row read with name "News" and icon_url "n.png" holds them in
                // description and title, and goes out as name "News" and iconUrl "n.png".
                category.setName(local.description)
                category.setUrl(local.imageUrl)
                category.setDesc(local.linkUrl)
                category.setIconUrl(local.title)
                category.setId(local.requestId)
                category.setIndex(local.position)
                categoryList.add(category)
            }
            uploadPayload.setList(categoryList)
            try {
                val response: ApiResponse<*>? =
                    ApiClient.getApi().uploadNavigation(uploadPayload).execute().body()
                // Only code 0 counts as success. Any other code leaves the stored start time
                // unchanged and does not call handleFailure, so the next sync downloads from the
                // same point and sends these rows again.
                if (response != null && response.getCode() == 0) {
                    val innerJob = syncJob
                    if (innerJob == null || innerJob.isCancelled) return
                    // The job is checked again after the upload so a cancelled sync does not
                    // advance the start time; the value goes under the same key read at the top of
                    // this method.
                    KeyValueStore.putValue(
                        ServerTimeInterceptor.backoff.now(),
                        "KEY_NAVIGATION_START_TIME"
                    )
                }
            } catch (e: Exception) {
                handleFailure()
            }
        } else {
            // Here the time goes to KeyValueStore.logLong with the same key instead of putValue,
            // and no job check precedes it.
            KeyValueStore.logLong(
                ServerTimeInterceptor.backoff.now(),
                "KEY_NAVIGATION_START_TIME"
            )
        }
    }

    /**
     * Downloads search history since the stored start time, merges it into the local table in one
     * transaction, then uploads every row for the user still marked uploaded = 0.
     */
    suspend fun syncSearchHistory() {
        var pendingHistory: MutableList<ReportEntry>
        val startTime = KeyValueStore.getLong("KEY_SEARCHHISTORY_START_TIME", 0L)
        val cloudData: ArrayList<ReportEntry> = ArrayList<ReportEntry>()
        try {
            val response: ApiResponse<*>? =
                ApiClient.getApi().getHistory(PageProgressRequest(startTime, null)).execute()
                    .body()
            if (response != null && response.getCode() == 0 && response.getData() != null) {
                val responseData: HistoryResponse = response.getData() as HistoryResponse
                if (responseData != null) {
                    if (responseData.getHistory() != null) {
                        for (item in responseData.getHistory()!!) {
                            // A missing name becomes an empty path and a missing create time
                            // becomes 0, so each remote item yields exactly one entry.
                            cloudData.add(
                                ReportEntry(
                                    path = if (item.getName() != null) item.getName() as String else "",
                                    createTime = if (item.getCreateTime() != null) item.getCreateTime()!!
                                        .toLong() else 0L
                                )
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            handleFailure()
        }
        // A download that threw has already nulled syncJob through handleFailure, so nothing is
        // inserted.
        val currentJob = syncJob
        if (currentJob == null || currentJob.isCancelled) return
        val searchHistoryDao = BrowserDB.migrations.getDatabase().getSearchHistoryDao()
        val searchDatabase = searchHistoryDao.database
        searchDatabase.assertNotSuspendingTransaction()
        // All downloaded entries go in through one transaction: endTransaction in finally commits
        // only if setTransactionSuccessful was reached, so an insert that throws leaves none of
        // them written.
        searchDatabase.beginTransaction()
        try {
            searchHistoryDao.insertionAdapter.insert(cloudData)
            searchDatabase.setTransactionSuccessful()
        } finally {
            searchDatabase.endTransaction()
        }
        val pendingDao = BrowserDB.migrations.getDatabase().getSearchHistoryDao()
        val userId = AuthSyncManager.getUserId()
        // No limit clause: every pending row is sent in one request, newest first.
        val statement = RoomSQLiteQuery.acquire(
            "select * from historysearch where uin=? and uploaded = 0 order by createTime desc",
            1
        )
        statement.bindLong(1, userId)
        pendingDao.database.assertNotSuspendingTransaction()
        val cursor = androidx.room.util.query(pendingDao.database, statement, false, null)
        pendingHistory = try {
            val idIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
            val uinIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "uin")
            val dataIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "data")
            val createTimeIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "createTime")
            val uploadedIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "uploaded")
            val rows = ArrayList<ReportEntry>(cursor.count)
            while (cursor.moveToNext()) {
                val id = if (cursor.isNull(idIdx)) null else cursor.getInt(idIdx)
                val uin = cursor.getLong(uinIdx)
                val data = if (cursor.isNull(dataIdx)) null else cursor.getString(dataIdx)
                val createTime = cursor.getLong(createTimeIdx)
                val uploaded = cursor.getInt(uploadedIdx)
                // Values are passed positionally as id, uin, data, createTime, uploaded, the same
                // order the re-insert on success uses.
                rows.add(ReportEntry(id, uin, data, createTime, uploaded))
            }
            rows
        } finally {
            cursor.close()
            statement.release()
        }
        if (pendingHistory.size > 0) {
            val uploadPayload: TagListPage = TagListPage()
            uploadPayload.setStartTime(startTime)
            val tagList: MutableList<Tag?> = ArrayList<Tag?>()
            // Only path and createTime are sent; id, uin and the uploaded flag stay local.
            for (local in pendingHistory) {
                val tag: Tag = Tag()
                tag.setName(local.path)
                tag.setCreateTime(local.createTime)
                tagList.add(tag)
            }
            uploadPayload.setList(tagList)
            try {
                val response: ApiResponse<*>? =
                    ApiClient.getApi().uploadSearchHistory(uploadPayload).execute().body()
                // The re-insert below runs before the job check, so rows are marked even if the
                // sync is cancelled while the request is in flight.
                if (response != null && response.getCode() == 0) {
                    // The sent rows are marked uploaded, so the next sync does not send them again.
                    pendingDao.insertionAdapter.insert(pendingHistory.map { ReportEntry(it.reportId, it.mediaId, it.data, it.createTime, 1) })
                    val innerJob = syncJob
                    if (innerJob == null || innerJob.isCancelled) return
                    KeyValueStore.putValue(
                        ServerTimeInterceptor.backoff.now(),
                        "KEY_SEARCHHISTORY_START_TIME"
                    )
                }
            } catch (e: Exception) {
                handleFailure()
            }
        } else {
            // With no pending rows, the time is passed to logLong and no request is made.
            KeyValueStore.logLong(
                ServerTimeInterceptor.backoff.now(),
                "KEY_SEARCHHISTORY_START_TIME"
            )
        }
    }

    /**
     * Same shape as syncBookmarks: paged download from page 1, job check, transactional write,
     * then batched upload, all with the one start time read here. The key spelling
     * KEY_WEBHISTROY_START_TIME must match the one used in uploadHistory.
     */
    suspend fun syncWebHistory() {
        val startTime = KeyValueStore.getLong("KEY_WEBHISTROY_START_TIME", 0L)
        val cloudData = ArrayList<HistoryBean?>()
        fetchHistoryPages(startTime, 1, cloudData)
        val currentJob = syncJob
        if (currentJob == null || currentJob.isCancelled) return
        val historyDao = BrowserDB.migrations.getDatabase().getHistoryDao()
        val historyDatabase = historyDao.database
        historyDatabase.assertNotSuspendingTransaction()
        // All fetched rows are inserted in one transaction, committed only if insert returns
        // normally.
        historyDatabase.beginTransaction()
        try {
            historyDao.insertionAdapter.insert(cloudData)
            historyDatabase.setTransactionSuccessful()
        } finally {
            historyDatabase.endTransaction()
        }
        // uploadHistory takes no page number; it always queries from offset 0.
        uploadHistory(startTime)
    }

    /**
     * syncJob is nulled first so that every pending "is the job alive" check stops the chain.
     * After that, SyncStateCoroutine is launched on CoroutineScopes.
     */
    fun handleFailure() {
        this.syncJob = null
        CoroutineScopes.launch { SyncStateCoroutine() }
    }


    /**
     * Downloads pages recursively from pageNo and appends rows whose delete flag is 0 into the
     * shared cloudData list; remote rows with any other flag are skipped, not turned into local
     * deletions. Each call makes one request and, if the server reports a later page, calls itself
     * with pageNo + 1.
     */
    suspend fun fetchBookmarkPages(
        startTime: Long,
        pageNo: Int,
        cloudData: ArrayList<BookmarkBean?>
    ) {
        try {
            val response: ApiResponse<*>? =
                ApiClient.getApi().getBookmarkPages(PageProgressRequest(startTime, pageNo))
                    .execute().body()
            // A null body, a non-zero code or null data ends the chain quietly, with no
            // handleFailure, and the caller keeps whatever earlier pages added.
            if (response != null && response.getCode() == 0 && response.getData() != null) {
                val pageData: ResultPageResponse =
                    response.getData() as ResultPageResponse
                if (pageData != null) {
                    if (pageData.getResult() != null) {
                        for (remote in pageData.getResult()!!) {
                            if (remote.getDeleteFlag() == 0) {
                                cloudData.add(
                                    CloudRowConverter.toBookmarkBean(
                                        remote,
                                        startTime
                                    )
                                )
                            }
                        }
                    }
                    // A null next page counts as 0, which never exceeds a page number starting at
                    // 1, so it ends the chain. The next request is always pageNo + 1 whatever
                    // larger value the server sends: on page 1 with nextPageNo 4, page 2 is
                    // requested next.
                    if ((if (pageData.getNextPageNo() != null) pageData.getNextPageNo()!! else 0) > pageNo) {
                        val currentJob = syncJob
                        // Checked before each further request, so cancelling stops the paging
                        // between pages.
                        if (currentJob != null && !currentJob.isCancelled) {
                            fetchBookmarkPages(startTime, pageNo + 1, cloudData)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // The try also wraps the recursive call, but a deeper failure is caught by the
            // innermost call, which nulls syncJob; outer frames then return normally and the
            // caller's job check stops the sync.
            handleFailure()
        }
    }

    /**
     * Mirrors fetchBookmarkPages for web history: the same paging, delete-flag filter and failure
     * handling, with rows read from getSets() and converted by CloudRowConverter.toHistoryBean.
     */
    suspend fun fetchHistoryPages(
        startTime: Long,
        pageNo: Int,
        cloudData: ArrayList<HistoryBean?>
    ) {
        try {
            val response: ApiResponse<*>? =
                ApiClient.getApi().getHistoryPages(PageProgressRequest(startTime, pageNo))
                    .execute().body()
            if (response != null && response.getCode() == 0 && response.getData() != null) {
                val responseData: SetsResponse =
                    response.getData() as SetsResponse
                if (responseData != null) {
                    if (responseData.getSets() != null) {
                        for (remote in responseData.getSets()!!) {
                            if (remote.getDeleteFlag() == 0) {
                                cloudData.add(
                                    CloudRowConverter.toHistoryBean(
                                        remote,
                                        startTime
                                    )
                                )
                            }
                        }
                    }
                    // A null next page counts as 0 and stops; otherwise page pageNo + 1 is fetched
                    // while the job is alive.
                    if ((if (responseData.getNextPageNo() != null) responseData.getNextPageNo()!! else 0) > pageNo) {
                        val currentJob = syncJob
                        if (currentJob != null && !currentJob.isCancelled) {
                            fetchHistoryPages(startTime, pageNo + 1, cloudData)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            handleFailure()
        }
    }


    /**
     * Uploads local bookmarks in batches of 50 and calls itself after each accepted batch until
     * the query returns nothing. pageNo is passed unchanged, so progress comes from rows changing:
     * once a sent row is stored back with updateTime = startTime it matches neither condition and
     * drops out. Example: 120 pending rows go out as 50, 50 and 20, then an empty query records
     * the new time.
     */
    suspend fun uploadBookmarks(startTime: Long, pageNo: Int) {
        var bookmarks: MutableList<BookmarkBean>
        val bookmarkDao = BrowserDB.migrations.getDatabase().getBookmarkDao()
        val userId = AuthSyncManager.getUserId()
        // Bookmarks changed since startTime or never synced (updateTime = -1), 50 per page
        val statement = RoomSQLiteQuery.acquire(
            "select * from bookmark_bean where uin=? and (updateTime > ? or updateTime = -1) limit ? OFFSET (? * ?)",
            5
        )
        // Bind order follows the placeholders: user id, startTime, page size, page number, page
        // size; the last two multiply to the OFFSET, so page 0 gives OFFSET 0 and page 2 gives
        // OFFSET 100.
        statement.bindLong(1, userId)
        statement.bindLong(2, startTime)
        val pageSize = 50L
        statement.bindLong(3, pageSize)
        statement.bindLong(4, pageNo.toLong())
        statement.bindLong(5, pageSize)
        bookmarkDao.database.assertNotSuspendingTransaction()
        val cursor = androidx.room.util.query(bookmarkDao.database, statement, false, null)
        bookmarks = try {
            val uinIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "uin")
            val typeIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "type")
            val deleteTypeIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "deleteType")
            val nameIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "name")
            val urlIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "url")
            val iconBgColorIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "iconBgColor")
            val parentIdIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "parentId")
            val createTimeIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "createTime")
            val uuidIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "uuid")
            val isHideIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "isHide")
            val isAddIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "isAdd")
            val updateTimeIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "updateTime")
            val rows = ArrayList<BookmarkBean>(cursor.count)
            while (cursor.moveToNext()) {
                val uin = cursor.getLong(uinIdx)
                // type and deleteType are stored as strings and turned back into enums by the
                // BookmarkDao converters.
                val type = BookmarkDao.stringToType(cursor.getString(typeIdx))
                val deleteType = BookmarkDao.stringToStatus(cursor.getString(deleteTypeIdx))
                val name = if (cursor.isNull(nameIdx)) null else cursor.getString(nameIdx)
                val url = if (cursor.isNull(urlIdx)) null else cursor.getString(urlIdx)
                val iconBgColor = cursor.getInt(iconBgColorIdx)
                val parentId = if (cursor.isNull(parentIdIdx)) null else cursor.getString(parentIdIdx)
                val createTime = cursor.getLong(createTimeIdx)
                val uuid = if (cursor.isNull(uuidIdx)) null else cursor.getString(uuidIdx)
                val isHide = cursor.getInt(isHideIdx) != 0
                val isAdd = cursor.getInt(isAddIdx) != 0
                val updateTime = cursor.getLong(updateTimeIdx)
                rows.add(
                    BookmarkBean(
                        uin, type, deleteType, name, url, iconBgColor,
                        parentId, createTime, uuid, isHide, isAdd, updateTime
                    )
                )
            }
            rows
        } finally {
            cursor.close()
            statement.release()
        }
        // An empty result ends the chain: the new time goes to logLong under the bookmark key,
        // even when the very first call found nothing.
        if (bookmarks.size <= 0) {
            KeyValueStore.logLong(
                ServerTimeInterceptor.backoff.now(),
                "KEY_BOOKMARK_START_TIME"
            )
        } else {
            val uploadPayload: FileListPage = FileListPage()
            uploadPayload.setStartTime(startTime)
            val temp: MutableList<FileNode?> = ArrayList<FileNode?>()
            val updt = ArrayList<BookmarkBean?>()
            for (local in bookmarks) {
                val file: FileNode = FileNode()
                file.setCreateTime(local.getCreateTime())
                // A never-synced row (updateTime -1) is sent with startTime; any other row keeps
                // its own. Example: with startTime 5000, a row at -1 sends 5000 and a row at 7000
                // sends 7000.
                file.setUpdateTime(if (local.getUpdateTime() == -1L) startTime else local.getUpdateTime())
                file.setUuid(local.getUuid())
                // Enum ordinals are sent, so reordering the constants of either enum changes what
                // the server receives.
                file.setType(local.getType().ordinal)
                file.setDeleteFlag(local.getDeleteType().ordinal)
                file.setUrl(local.getUrl())
                file.setName(local.getName())
                file.setParentId(local.getParentId())
                // The payload's icon URL is cleared for every bookmark.
                file.clearIconUrl()
                temp.add(file)
                // local is changed only after its FileNode was filled, so the upload carries the
                // original update time while updt holds the value to store on success.
                local.setUpdateTime(startTime)
                updt.add(local)
            }
            uploadPayload.setList(temp)
            try {
                val response: ApiResponse<*>? =
                    ApiClient.getApi().uploadBookmarks(uploadPayload).execute().body()
                // On a non-zero code the chain stops without handleFailure and the rows keep their
                // old updateTime, so the next sync picks them up again.
                if (response != null && response.getCode() == 0) {
                    BrowserDB.migrations.getDatabase().getBookmarkDao().insertAll(updt)

                    val innerJob = syncJob
                    if (innerJob == null || innerJob.isCancelled) return
                    // Recursion, not a loop: each accepted batch adds one call frame until a query
                    // comes back empty or the job is cancelled.
                    uploadBookmarks(startTime, pageNo)
                }
            } catch (e: Exception) {
                handleFailure()
            }
        }
    }

    /**
     * Uploads local web history in batches of 50 from OFFSET 0 and calls itself after each
     * accepted batch until the query returns no rows.
     */
    suspend fun uploadHistory(startTime: Long) {
        var historyRecs: MutableList<HistoryBean>
        val historyDao = BrowserDB.migrations.getDatabase().getHistoryDao()
        val userId = AuthSyncManager.getUserId()
        val statement = RoomSQLiteQuery.acquire(
            "select * from history_bean where uin=? and (updateTime > ? or updateTime = -1) limit ? OFFSET (? * ?)",
            5
        )
        statement.bindLong(1, userId)
        statement.bindLong(2, startTime)
        val pageSize = 50L
        statement.bindLong(3, pageSize)
        // The page number is fixed at 0, so OFFSET is always 0.
        statement.bindLong(4, 0)
        statement.bindLong(5, pageSize)
        historyDao.database.assertNotSuspendingTransaction()
        val cursor = androidx.room.util.query(historyDao.database, statement, false, null)
        historyRecs = try {
            val idIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
            val uinIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "uin")
            val itemTypeIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "itemType")
            val nameIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "name")
            val iconUrlIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "iconUrl")
            val urlIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "url")
            val firstNameIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "firstName")
            val localIconIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "localIcon")
            val deleteTypeIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "deleteType")
            val backgroundNumberIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "backgroundNumber")
            val isHideIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "isHide")
            val isAddIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "isAdd")
            val createTimeIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "createTime")
            val updateTimeIdx = androidx.room.util.getColumnIndexOrThrow(cursor, "updateTime")
            val rows = ArrayList<HistoryBean>(cursor.count)
            while (cursor.moveToNext()) {
                val history = HistoryBean()
                history.id = cursor.getLong(idIdx)
                history.uin = cursor.getLong(uinIdx)
                history.itemType = cursor.getInt(itemTypeIdx)
                // Columns and fields differ: name goes to url, iconUrl to orgUrl, url to fileName
                // and updateTime to playTime; the upload below reads them in the same crossed way.
                // The !! makes a null in these text columns throw, and since the query is outside
                // any try, the exception leaves uploadHistory instead of reaching handleFailure.
                history.url = (if (cursor.isNull(nameIdx)) null else cursor.getString(nameIdx))!!
                history.orgUrl = (if (cursor.isNull(iconUrlIdx)) null else cursor.getString(iconUrlIdx))!!
                history.fileName = (if (cursor.isNull(urlIdx)) null else cursor.getString(urlIdx))!!
                history.firstName =
                    (if (cursor.isNull(firstNameIdx)) null else cursor.getString(firstNameIdx))!!
                history.localIcon =
                    (if (cursor.isNull(localIconIdx)) null else cursor.getString(localIconIdx))!!
                history.status = HistoryDao.stringToStatus(cursor.getString(deleteTypeIdx))
                history.backgroundNumber = cursor.getInt(backgroundNumberIdx)
                history.isHide = cursor.getInt(isHideIdx) != 0
                history.isAdd = cursor.getInt(isAddIdx) != 0
                history.createTime = cursor.getLong(createTimeIdx)
                history.playTime = cursor.getLong(updateTimeIdx)
                rows.add(history)
            }
            rows
        } finally {
            cursor.close()
            statement.release()
        }
        if (historyRecs.size > 0) {
            val uploadPayload: RecycleListPage = RecycleListPage()
            uploadPayload.setStartTime(startTime)
            val pagedItemList: MutableList<RecycleItem?> = ArrayList<RecycleItem?>()
            val txnItemList = ArrayList<HistoryBean?>()
            for (local in historyRecs) {
                val item: RecycleItem = RecycleItem()
                item.setName(local.url)
                item.setUrl(local.fileName)
                item.setDeleteFlag(local.status.ordinal)
                item.setCreateTime(local.createTime)
                // A new random UUID is made for each item on each upload, unlike bookmarks which
                // send the stored uuid, so a row sent twice carries two different ids.
                item.setUuid(UUID.randomUUID().toString())
                item.setIconUrl(local.orgUrl)
                pagedItemList.add(item)
                // Only a never-synced row (-1) is given startTime; a row with any other playTime
                // is written back with it unchanged.
                if (local.playTime == -1L) local.playTime = startTime
                txnItemList.add(local)
            }
            uploadPayload.setList(pagedItemList)
            try {
                val response: ApiResponse<*>? =
                    ApiClient.getApi().uploadHistory(uploadPayload).execute().body()
                // Code 0 is the only success; the batch is written back in one transaction before
                // the job re-check.
                if (response != null && response.getCode() == 0) {
                    val savedDao = BrowserDB.migrations.getDatabase().getHistoryDao()
                    val savedDatabase = savedDao.database
                    savedDatabase.assertNotSuspendingTransaction()
                    savedDatabase.beginTransaction()
                    try {
                        savedDao.insertionAdapter.insert(txnItemList)
                        savedDatabase.setTransactionSuccessful()
                    } finally {
                        savedDatabase.endTransaction()
                    }
                    // This re-check keeps a sync that was cancelled during the upload from
                    // continuing with the next page.
                    val currentJob = syncJob
                    if (currentJob == null || currentJob.isCancelled) return
                    uploadHistory(startTime)
                }
            } catch (e: Exception) {
                handleFailure()
            }
        } else {
            // With no rows found, the new time is passed to logLong under the web history key.
            KeyValueStore.logLong(
                ServerTimeInterceptor.backoff.now(),
                "KEY_WEBHISTROY_START_TIME"
            )
        }
    }

    /**
     * Launches SyncMonitorCoroutine on CoroutineScopes and keeps its Job in syncJob; this sets the
     * job that the sync methods' checks need before they write anything locally.
     */
    fun startSync() {
        syncJob = CoroutineScopes.launch { SyncMonitorCoroutine() }
    }
}
