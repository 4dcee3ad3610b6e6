package app.core4

import android.content.Context
import android.view.View
import app.converters.Converters
import app.filetype.FileType

/**
 * Each constructor fills the same fields with different kinds of objects, and the methods cast
 * them back. The query and write methods work only on an instance built with a5.b0_2; any other
 * constructor makes their casts throw ClassCastException.
 */
class MediaFileDao {
    @JvmField
    val database: Any?

    @JvmField
    var _updateAdapterOfFileData: Any? = null

    @JvmField
    var converters: Any? = null

    @JvmField
    var _insertionAdapterOfFileData: Any? = null

    @JvmField
    var _deleteAdapterOfFileData: Any? = null

    @JvmField
    var _preparedStmtOfDeleteByData: Any? = null

    constructor(
        baseBinder: dl.i0_2,
        divCustomViewAdapter: ek.p_2,
        extensionController: nk.a_2,
        divBinder: mn.a_2
    ) {
        val divCustomViewFactory = ek.q_2.L1
        val divCustomContainerViewAdapter = ek.n_2.K1
        database = baseBinder
        _updateAdapterOfFileData = divCustomViewFactory
        converters = divCustomViewAdapter
        _insertionAdapterOfFileData = divCustomContainerViewAdapter
        _deleteAdapterOfFileData = extensionController
        _preparedStmtOfDeleteByData = divBinder
    }

    /**
     * Both FileDataEntityAdapter instances are bound to this DAO and the same database and differ
     * only in their last argument, so swapping 0 and 1 swaps the insert and delete adapters.
     */
    constructor(database: a5.b0_2) {
        converters = Converters()
        this.database = database
        _updateAdapterOfFileData = x5.b_2(this, database, 9)
        _insertionAdapterOfFileData = FileDataEntityAdapter(this, database, 0)
        _deleteAdapterOfFileData = FileDataEntityAdapter(this, database, 1)
        _preparedStmtOfDeleteByData = x5.w_2(this, database, 1)
    }

    /**
     * Any mode other than 3 stores a plain object in database, so every DAO method fails its cast
     * on such an instance.
     */
    constructor(mode: Int) {
        // Mode 3 leaves every field empty.
        database = if (mode != 3) Any() else null
    }

    /**
     * The menu object has to exist before the h.a0_2 object because it is passed in through
     * _updateAdapterOfFileData.
     */
    constructor(context: Context, anchor: View, gravity: Int) {
        database = context
        converters = anchor
        val menu = h.o_2(context)
        _updateAdapterOfFileData = menu
        menu.u(x5.f_2(this))
        // 2130969534 is the popup style attribute resource.
        _insertionAdapterOfFileData = h.a0_2(2130969534, 0, context, anchor, _updateAdapterOfFileData as h.o_2, false)
        (_insertionAdapterOfFileData as h.a0_2).g = gravity
        (_insertionAdapterOfFileData as h.a0_2).k = h.y_2(this, 1)
    }

    /**
     * o() is reached only when the insert returns without throwing; j() runs in every case. An
     * exception from the adapter therefore skips o() but still runs j().
     */
    fun insertAll(mediaList: List<DownloadTask>) {
        val roomDatabase = database as a5.b0_2
        roomDatabase.b()
        roomDatabase.c()
        try {
            (_insertionAdapterOfFileData as a5.g_2).o(mediaList)
            roomDatabase.o()
        } finally {
            roomDatabase.j()
        }
    }

    /**
     * The argument is bound before c() opens the write. The acquired statement is handed back
     * through k() in the finally block even when F() throws.
     */
    fun deleteByData(data: String?) {
        val openDatabase = database as a5.b0_2
        openDatabase.b()
        val acquire = (_preparedStmtOfDeleteByData as h.d_2).c()
        if (data == null) {
            acquire.w(1)
        } else {
            acquire.j(1, data)
        }
        openDatabase.c()
        try {
            acquire.F()
            openDatabase.o()
        } finally {
            openDatabase.j()
            (_preparedStmtOfDeleteByData as h.d_2).k(acquire)
        }
    }

    /**
     * The result is always a3.p_2.a; the method exists only to throw NullPointerException when
     * item.b is null.
     */
    fun get(item: p2.c0_2): a3.p_2 {
        java.util.Objects.requireNonNull(item.b)
        java.util.Objects.requireNonNull(item.b)
        return a3.p_2.a
    }

    /**
     * An empty table gives an empty list. A null displayName, data, ext or category throws
     * NullPointerException, and a category that is not a FileType constant name throws
     * IllegalArgumentException; either one aborts the whole list, but the cursor and query are
     * still released.
     */
    fun getAll(): ArrayList<DownloadTask> {
        val query = a5.d0_2.c(0, "SELECT * FROM FileData")
        val roomDatabase = database as a5.b0_2
        roomDatabase.b()
        val cursor = re.c_2.L(roomDatabase, query, false)
        try {
            // Column positions are looked up by name once, so reordering the table columns does
            // not change the mapping below. The column-to-field pairing must stay the same in
            // getAll, getByExtensions and findByData.
            val idIndex = r6.a_2.s(cursor, "id")
            val mediaIdIndex = r6.a_2.s(cursor, "mediaId")
            val displayNameIndex = r6.a_2.s(cursor, "displayName")
            val dateModifiedIndex = r6.a_2.s(cursor, "dateModifiedInSeconds")
            val dataIndex = r6.a_2.s(cursor, "data")
            val sizeIndex = r6.a_2.s(cursor, "size")
            val extIndex = r6.a_2.s(cursor, "ext")
            val categoryIndex = r6.a_2.s(cursor, "category")
            val durationIndex = r6.a_2.s(cursor, "duration")
            val playedIndex = r6.a_2.s(cursor, "played")
            val lastPlayIndex = r6.a_2.s(cursor, "lastplay")
            val list = ArrayList<DownloadTask>(cursor.count)
            while (cursor.moveToNext()) {
                val task = DownloadTask()
                task.taskId = cursor.getLong(idIndex)
                task.finishTime = if (cursor.isNull(mediaIdIndex)) null else cursor.getLong(mediaIdIndex)
                task.url = (if (cursor.isNull(displayNameIndex)) null else cursor.getString(displayNameIndex))!!
                task.progress = cursor.getLong(dateModifiedIndex)
                task.fileName = (if (cursor.isNull(dataIndex)) null else cursor.getString(dataIndex))!!
                task.speed = cursor.getLong(sizeIndex)
                task.filePath = (if (cursor.isNull(extIndex)) null else cursor.getString(extIndex))!!
                val category = if (cursor.isNull(categoryIndex)) null else cursor.getString(categoryIndex)
                task.type = FileType.valueOf(category!!)
                task.duration = cursor.getLong(durationIndex)
                task.contentLength = cursor.getLong(playedIndex)
                task.downloadedSize = cursor.getLong(lastPlayIndex)
                list.add(task)
            }
            return list
        } finally {
            // The cursor is closed before the query it came from is released.
            cursor.close()
            query.release()
        }
    }

    /**
     * Rows come back newest first by dateModifiedInSeconds, with category 7 rows left out.
     * Arguments are bound from index 1 up to size in the set's iteration order, so the SQL must
     * hold exactly size parameters: {"mp3", "mp4"} binds index 1 and 2.
     */
    fun getByExtensions(extensions: Set<String?>): ArrayList<DownloadTask> {
        val builder = StringBuilder("select * from FileData where category != 7 and ext in (")
        val size = extensions.size
        t.c_2.e(size, builder)
        // The declared argument count equals the number of values bound below.
        val query = a5.d0_2.c(size + 0, builder.append(") order by dateModifiedInSeconds desc").toString())
        var argIndex = 1
        for (extension in extensions) {
            // A null entry in the set is bound through w() instead of j(), so null ext values are
            // allowed.
            if (extension == null) {
                query.w(argIndex)
            } else {
                query.j(argIndex, extension)
            }
            argIndex++
        }
        val roomDatabase = database as a5.b0_2
        roomDatabase.b()
        val cursor = re.c_2.L(roomDatabase, query, false)
        try {
            val idIndex = r6.a_2.s(cursor, "id")
            val mediaIdIndex = r6.a_2.s(cursor, "mediaId")
            val displayNameIndex = r6.a_2.s(cursor, "displayName")
            val dateModifiedIndex = r6.a_2.s(cursor, "dateModifiedInSeconds")
            val dataIndex = r6.a_2.s(cursor, "data")
            val sizeIndex = r6.a_2.s(cursor, "size")
            val extIndex = r6.a_2.s(cursor, "ext")
            val categoryIndex = r6.a_2.s(cursor, "category")
            val durationIndex = r6.a_2.s(cursor, "duration")
            val playedIndex = r6.a_2.s(cursor, "played")
            val lastPlayIndex = r6.a_2.s(cursor, "lastplay")
            val list = ArrayList<DownloadTask>(cursor.count)
            while (cursor.moveToNext()) {
                val task = DownloadTask()
                task.taskId = cursor.getLong(idIndex)
                task.finishTime = if (cursor.isNull(mediaIdIndex)) null else cursor.getLong(mediaIdIndex)
                task.url = (if (cursor.isNull(displayNameIndex)) null else cursor.getString(displayNameIndex))!!
                task.progress = cursor.getLong(dateModifiedIndex)
                task.fileName = (if (cursor.isNull(dataIndex)) null else cursor.getString(dataIndex))!!
                task.speed = cursor.getLong(sizeIndex)
                task.filePath = (if (cursor.isNull(extIndex)) null else cursor.getString(extIndex))!!
                val category = if (cursor.isNull(categoryIndex)) null else cursor.getString(categoryIndex)
                task.type = FileType.valueOf(category!!)
                task.duration = cursor.getLong(durationIndex)
                task.contentLength = cursor.getLong(playedIndex)
                task.downloadedSize = cursor.getLong(lastPlayIndex)
                list.add(task)
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Uses the same filter as getByExtensions without the ordering, so for the same set it counts
     * the rows that method would return.
     */
    fun countByExtensions(extensions: Set<String?>): Int {
        val builder = StringBuilder("select count(*) from FileData where category != 7 and ext in (")
        val size = extensions.size
        t.c_2.e(size, builder)
        val sql = builder.append(")").toString()
        val query = a5.d0_2.c(size + 0, sql)
        var argIndex = 1
        for (extension in extensions) {
            if (extension == null) {
                query.w(argIndex)
            } else {
                query.j(argIndex, extension)
            }
            argIndex++
        }
        val roomDatabase = database as a5.b0_2
        roomDatabase.b()
        val cursor = re.c_2.L(roomDatabase, query, false)
        try {
            // Returns 0 when the cursor has no row.
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    fun updateFile(data: DownloadTask) {
        val roomDatabase = database as a5.b0_2
        roomDatabase.b()
        roomDatabase.c()
        try {
            (_updateAdapterOfFileData as a5.g_2).q(data)
            roomDatabase.o()
        } finally {
            roomDatabase.j()
        }
    }

    /**
     * Only the first matching row is read; null is returned when no row matches. The same
     * NullPointerException and IllegalArgumentException rules as getAll apply to that row.
     */
    fun findByData(data: String?): DownloadTask? {
        val currentTime = a5.d0_2.c(1, "select * from FileData where data = ?")
        if (data == null) {
            currentTime.w(1)
        } else {
            currentTime.j(1, data)
        }
        val openDatabase = database as a5.b0_2
        openDatabase.b()
        val detachCursor = re.c_2.L(openDatabase, currentTime, false)
        try {
            val currentTime2 = r6.a_2.s(detachCursor, "id")
            val currentTime3 = r6.a_2.s(detachCursor, "mediaId")
            val currentTime4 = r6.a_2.s(detachCursor, "displayName")
            val currentTime5 = r6.a_2.s(detachCursor, "dateModifiedInSeconds")
            val currentTime6 = r6.a_2.s(detachCursor, "data")
            val currentTime7 = r6.a_2.s(detachCursor, "size")
            val currentTime8 = r6.a_2.s(detachCursor, "ext")
            val currentTime9 = r6.a_2.s(detachCursor, "category")
            val currentTime10 = r6.a_2.s(detachCursor, "duration")
            val currentTime11 = r6.a_2.s(detachCursor, "played")
            val currentTime12 = r6.a_2.s(detachCursor, "lastplay")
            var downloadTask: DownloadTask? = null
            if (detachCursor.moveToFirst()) {
                val downloadTask2 = DownloadTask()
                downloadTask2.taskId = detachCursor.getLong(currentTime2)
                downloadTask2.finishTime = if (detachCursor.isNull(currentTime3)) null else detachCursor.getLong(currentTime3)
                downloadTask2.url = (if (detachCursor.isNull(currentTime4)) null else detachCursor.getString(currentTime4))!!
                downloadTask2.progress = detachCursor.getLong(currentTime5)
                downloadTask2.fileName = (if (detachCursor.isNull(currentTime6)) null else detachCursor.getString(currentTime6))!!
                downloadTask2.speed = detachCursor.getLong(currentTime7)
                downloadTask2.filePath = (if (detachCursor.isNull(currentTime8)) null else detachCursor.getString(currentTime8))!!
                val typecurrentTime9 = if (detachCursor.isNull(currentTime9)) null else detachCursor.getString(currentTime9)
                downloadTask2.type = FileType.valueOf(typecurrentTime9!!)
                downloadTask2.duration = detachCursor.getLong(currentTime10)
                downloadTask2.contentLength = detachCursor.getLong(currentTime11)
                downloadTask2.downloadedSize = detachCursor.getLong(currentTime12)
                downloadTask = downloadTask2
            }
            return downloadTask
        } finally {
            detachCursor.close()
            currentTime.release()
        }
    }
}
