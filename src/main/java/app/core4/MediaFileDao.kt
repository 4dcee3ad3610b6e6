/*
 * Reads and writes FileData rows through Room, turning each row into a DownloadTask, and also
 * serves as a plain holder for the objects passed to its other constructors. Writes (insertAll,
 * updateFile, deleteByData) run between beginTransaction and endTransaction, with
 * setTransactionSuccessful only after the work, so an exception rolls the change back. Reads
 * acquire a RoomSQLiteQuery, bind arguments starting at index 1, walk the cursor, and close the
 * cursor and release the query in finally. getAll, getByExtensions and findByData copy columns
 * into DownloadTask fields the same way. The adapters and the delete statement are built once by
 * the RoomDatabase constructor and reused by every later call.
 */
package app.core4

import android.content.Context
import android.view.View
import app.converters.Converters
import app.filetype.FileType

/**
 * Each constructor fills the same fields with different kinds of objects, and the methods cast
 * them back. The query and write methods work only on an instance built with androidx.room.RoomDatabase; any other
 * constructor makes their casts throw ClassCastException.
 */
class MediaFileDao {
    /**
     * The query and write methods cast this to RoomDatabase. Depending on the constructor, it
     * holds a RoomDatabase, baseBinder, a Context, a fresh plain object, or null.
     */
    @JvmField
    val database: Any?

    @JvmField
    var _updateAdapterOfFileData: Any? = null

    /**
     * Gets a new Converters, the popup anchor View or divCustomViewAdapter, depending on the
     * constructor. No method of this class reads it back.
     */
    @JvmField
    var converters: Any? = null

    /**
     * insertAll casts this to EntityInsertionAdapter. The popup constructor instead stores the
     * h.a0_2 it builds here and then sets that object's gravity and listener fields.
     */
    @JvmField
    var _insertionAdapterOfFileData: Any? = null

    /**
     * The RoomDatabase constructor stores a FileDataEntityAdapter built with argument 1 here. No
     * method of this class reads it.
     */
    @JvmField
    var _deleteAdapterOfFileData: Any? = null

    /**
     * deleteByData acquires a statement from this shared object and must hand it back with release
     * on every path, including when executeUpdateDelete throws.
     */
    @JvmField
    var _preparedStmtOfDeleteByData: Any? = null

    /**
     * Stores the four arguments and the static ek.q_2.L1 and ek.n_2.K1 in the six fields, in the
     * order assigned below.
     */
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
     * Creates the adapters and the delete statement once, each given this DAO and the database, so
     * every later call reuses the same objects.
     */
    constructor(database: androidx.room.RoomDatabase) {
        converters = Converters()
        this.database = database
        _updateAdapterOfFileData = x5.b_2(this, database, 9)
        _insertionAdapterOfFileData = FileDataEntityAdapter(this, database, 0)
        _deleteAdapterOfFileData = FileDataEntityAdapter(this, database, 1)
        _preparedStmtOfDeleteByData = x5.w_2(this, database, 1)
    }

    /**
     * Any mode other than 3 sets database to a new plain object and leaves the other fields null.
     */
    constructor(mode: Int) {
        // Mode 3 leaves every field empty.
        database = if (mode != 3) Any() else null
    }

    constructor(context: Context, anchor: View, gravity: Int) {
        database = context
        converters = anchor
        // The menu must be stored before h.a0_2 is built, because that constructor call reads it
        // back by casting _updateAdapterOfFileData to h.o_2.
        val menu = h.o_2(context)
        _updateAdapterOfFileData = menu
        menu.u(x5.f_2(this))
        // appcompat R.attr.popupMenuStyle is the popup style attribute resource.
        _insertionAdapterOfFileData = h.a0_2(androidx.appcompat.R.attr.popupMenuStyle, 0, context, anchor, _updateAdapterOfFileData as h.o_2, false)
        (_insertionAdapterOfFileData as h.a0_2).g = gravity
        (_insertionAdapterOfFileData as h.a0_2).k = h.y_2(this, 1)
    }

    /**
     * Inserts the whole list in one transaction. If insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls everything back, so none of the list is written. An empty
     * list still opens and commits a transaction.
     */
    fun insertAll(mediaList: List<DownloadTask>) {
        val roomDatabase = database as androidx.room.RoomDatabase
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            (_insertionAdapterOfFileData as androidx.room.EntityInsertionAdapter<Any?>).insert(mediaList)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * Binds data as parameter 1 of the shared statement, binding SQL NULL when data is null, and
     * runs the statement inside a transaction.
     */
    fun deleteByData(data: String?) {
        val openDatabase = database as androidx.room.RoomDatabase
        openDatabase.assertNotSuspendingTransaction()
        val acquire = (_preparedStmtOfDeleteByData as androidx.room.SharedSQLiteStatement).acquire()
        if (data == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, data)
        }
        openDatabase.beginTransaction()
        try {
            acquire.executeUpdateDelete()
            openDatabase.setTransactionSuccessful()
        } finally {
            // The transaction must end before the statement is released. Both steps are in
            // finally, so they happen even when executeUpdateDelete throws.
            openDatabase.endTransaction()
            (_preparedStmtOfDeleteByData as androidx.room.SharedSQLiteStatement).release(acquire)
        }
    }

    /**
     * Does not touch the database. It throws NullPointerException when item.b is null, and
     * otherwise returns the constant a3.p_2.a.
     */
    fun get(item: p2.c0_2): a3.p_2 {
        java.util.Objects.requireNonNull(item.b)
        java.util.Objects.requireNonNull(item.b)
        return a3.p_2.a
    }

    /**
     * Loads every FileData row in whatever order the database returns them. The query takes zero
     * bound arguments.
     */
    fun getAll(): ArrayList<DownloadTask> {
        val query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM FileData", 0)
        val roomDatabase = database as androidx.room.RoomDatabase
        roomDatabase.assertNotSuspendingTransaction()
        val cursor = androidx.room.util.query(roomDatabase, query, false, null)
        try {
            // Column indexes are found by name once, before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException if any of these columns is absent from the result.
            val idIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
            val mediaIdIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "mediaId")
            val displayNameIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "displayName")
            val dateModifiedIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "dateModifiedInSeconds")
            val dataIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "data")
            val sizeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "size")
            val extIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "ext")
            val categoryIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "category")
            val durationIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "duration")
            val playedIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "played")
            val lastPlayIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "lastplay")
            // The list is presized to the cursor's row count.
            val list = ArrayList<DownloadTask>(cursor.count)
            while (cursor.moveToNext()) {
                val task = DownloadTask()
                task.taskId = cursor.getLong(idIndex)
                // Columns go into differently named fields: mediaId to finishTime, displayName to
                // url, dateModifiedInSeconds to progress, data to fileName, size to speed, ext to
                // filePath, played to contentLength and lastplay to downloadedSize. Only mediaId
                // may be NULL. A NULL in displayName, data, ext or category makes !! throw
                // NullPointerException, which aborts the whole load, though finally still cleans
                // up.
                task.finishTime = if (cursor.isNull(mediaIdIndex)) null else cursor.getLong(mediaIdIndex)
                task.url = (if (cursor.isNull(displayNameIndex)) null else cursor.getString(displayNameIndex))!!
                task.progress = cursor.getLong(dateModifiedIndex)
                task.fileName = (if (cursor.isNull(dataIndex)) null else cursor.getString(dataIndex))!!
                task.speed = cursor.getLong(sizeIndex)
                task.filePath = (if (cursor.isNull(extIndex)) null else cursor.getString(extIndex))!!
                val category = if (cursor.isNull(categoryIndex)) null else cursor.getString(categoryIndex)
                // category holds a FileType constant name. valueOf throws IllegalArgumentException
                // for any text that matches no constant.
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
     * Adds one placeholder per extension. For example, the set {"mp4","mkv"} gives "ext in (?,?)",
     * with the values bound at indexes 1 and 2 and the rows sorted newest first by
     * dateModifiedInSeconds. An empty set produces "in ()" and binds nothing.
     */
    fun getByExtensions(extensions: Set<String?>): ArrayList<DownloadTask> {
        val builder = StringBuilder("select * from FileData where category != 7 and ext in (")
        val size = extensions.size
        androidx.room.util.appendPlaceholders(builder, size)
        val query = androidx.room.RoomSQLiteQuery.acquire(builder.append(") order by dateModifiedInSeconds desc").toString(), size + 0)
        // SQLite parameters are 1-based. The loop follows the set's iteration order, which pairs
        // each extension with exactly one placeholder.
        var argIndex = 1
        for (extension in extensions) {
            if (extension == null) {
                query.bindNull(argIndex)
            } else {
                query.bindString(argIndex, extension)
            }
            argIndex++
        }
        val roomDatabase = database as androidx.room.RoomDatabase
        roomDatabase.assertNotSuspendingTransaction()
        val cursor = androidx.room.util.query(roomDatabase, query, false, null)
        try {
            // Rows are mapped to DownloadTask fields exactly as in getAll.
            val idIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
            val mediaIdIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "mediaId")
            val displayNameIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "displayName")
            val dateModifiedIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "dateModifiedInSeconds")
            val dataIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "data")
            val sizeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "size")
            val extIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "ext")
            val categoryIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "category")
            val durationIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "duration")
            val playedIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "played")
            val lastPlayIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "lastplay")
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
     * Uses the same filter and binding as getByExtensions, but without ordering, and returns the
     * number of matching rows.
     */
    fun countByExtensions(extensions: Set<String?>): Int {
        val builder = StringBuilder("select count(*) from FileData where category != 7 and ext in (")
        val size = extensions.size
        androidx.room.util.appendPlaceholders(builder, size)
        val sql = builder.append(")").toString()
        val query = androidx.room.RoomSQLiteQuery.acquire(sql, size + 0)
        var argIndex = 1
        for (extension in extensions) {
            if (extension == null) {
                query.bindNull(argIndex)
            } else {
                query.bindString(argIndex, extension)
            }
            argIndex++
        }
        val roomDatabase = database as androidx.room.RoomDatabase
        roomDatabase.assertNotSuspendingTransaction()
        val cursor = androidx.room.util.query(roomDatabase, query, false, null)
        try {
            // count(*) returns a single row. The 0 fallback applies only if the cursor has no rows
            // at all.
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Passes the single task to the update adapter's handle inside a transaction, which rolls back
     * if handle throws.
     */
    fun updateFile(data: DownloadTask) {
        val roomDatabase = database as androidx.room.RoomDatabase
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            (_updateAdapterOfFileData as androidx.room.EntityDeletionOrUpdateAdapter<Any?>).handle(data)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * Returns the row whose data column equals the argument, mapped as in getAll, or null when
     * nothing matches. If several rows match, only the cursor's first one is used.
     */
    fun findByData(data: String?): DownloadTask? {
        val currentTime = androidx.room.RoomSQLiteQuery.acquire("select * from FileData where data = ?", 1)
        if (data == null) {
            currentTime.bindNull(1)
        } else {
            currentTime.bindString(1, data)
        }
        val openDatabase = database as androidx.room.RoomDatabase
        openDatabase.assertNotSuspendingTransaction()
        val detachCursor = androidx.room.util.query(openDatabase, currentTime, false, null)
        try {
            val currentTime2 = androidx.room.util.getColumnIndexOrThrow(detachCursor, "id")
            val currentTime3 = androidx.room.util.getColumnIndexOrThrow(detachCursor, "mediaId")
            val currentTime4 = androidx.room.util.getColumnIndexOrThrow(detachCursor, "displayName")
            val currentTime5 = androidx.room.util.getColumnIndexOrThrow(detachCursor, "dateModifiedInSeconds")
            val currentTime6 = androidx.room.util.getColumnIndexOrThrow(detachCursor, "data")
            val currentTime7 = androidx.room.util.getColumnIndexOrThrow(detachCursor, "size")
            val currentTime8 = androidx.room.util.getColumnIndexOrThrow(detachCursor, "ext")
            val currentTime9 = androidx.room.util.getColumnIndexOrThrow(detachCursor, "category")
            val currentTime10 = androidx.room.util.getColumnIndexOrThrow(detachCursor, "duration")
            val currentTime11 = androidx.room.util.getColumnIndexOrThrow(detachCursor, "played")
            val currentTime12 = androidx.room.util.getColumnIndexOrThrow(detachCursor, "lastplay")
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
