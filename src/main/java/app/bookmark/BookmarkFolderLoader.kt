/*
 * Builds the row list for the folder picker from a hand-written Room query that reads every folder
 * row for the signed-in user, then converts each row into a BookmarkBean. Each folder is wrapped
 * as a BookmarkItem. A row is marked selected when its uuid equals the picker's bookmarkId. A
 * built-in root folder row is then appended to the list. The query and the mapping run on whatever
 * thread calls execute. Only the final submitList is posted to the UI thread.
 */
package app.bookmark

import app.core.AuthSyncManager
import app.core.NavigationManager
import app.core4.BookmarkBean
import app.core4.BookmarkDao
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.bookmark.SelectBookmarkFolderActivity

class BookmarkFolderLoader(
    private val activity: SelectBookmarkFolderActivity
) {
    fun execute() {
        val dao: BookmarkDao = BrowserDB.Companion.getDatabase().getBookmarkDao()
        val uin = AuthSyncManager.getUserId()

        // Existing, visible folders of the current user
        val statement = androidx.room.RoomSQLiteQuery.acquire(
            "select * from bookmark_bean where uin=? and type=? and deleteType=? and isHide=?", 4)
        // Parameters are bound in the order of the ? marks. Binding isHide as 0 keeps only rows
        // whose hidden flag is false.
        statement.bindLong(1, uin)
        // Type and delete status are stored as text, so the enums go through the same DAO
        // converters that turn them back into enums below.
        statement.bindString(2, BookmarkDao.typeToString(BookmarkType.FOLDER))
        statement.bindString(3, BookmarkDao.statusToString(BookmarkDeleteType.EXIST))
        statement.bindLong(4, 0L)
        val database = dao.db
        // This is Room's guard that throws if the blocking query runs inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction()
        val cursor = androidx.room.util.query(database, statement, false, null)
        val bookmarks = try {
            // Column positions are looked up once by name before the loop. A column missing from
            // the result throws instead of reading the wrong one.
            val uinIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "uin")
            val typeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "type")
            val deleteTypeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "deleteType")
            val nameIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "name")
            val urlIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "url")
            val iconBgColorIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "iconBgColor")
            val parentIdIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "parentId")
            val createTimeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "createTime")
            val uuidIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "uuid")
            val isHideIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "isHide")
            val isAddIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "isAdd")
            val updateTimeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "updateTime")
            // The list is presized to the cursor's row count.
            val list = ArrayList<BookmarkBean>(cursor.count)
            while (cursor.moveToNext()) {
                // Null text columns (name, url, parentId, uuid) become empty strings. The integer
                // isHide and isAdd columns become booleans: 0 is false and any other value is
                // true.
                list.add(
                    BookmarkBean(
                        cursor.getLong(uinIndex),
                        BookmarkDao.stringToType(cursor.getString(typeIndex)),
                        BookmarkDao.stringToStatus(cursor.getString(deleteTypeIndex)),
                        if (cursor.isNull(nameIndex)) "" else cursor.getString(nameIndex),
                        if (cursor.isNull(urlIndex)) "" else cursor.getString(urlIndex),
                        cursor.getInt(iconBgColorIndex),
                        if (cursor.isNull(parentIdIndex)) "" else cursor.getString(parentIdIndex),
                        cursor.getLong(createTimeIndex),
                        if (cursor.isNull(uuidIndex)) "" else cursor.getString(uuidIndex),
                        cursor.getInt(isHideIndex) != 0,
                        cursor.getInt(isAddIndex) != 0,
                        cursor.getLong(updateTimeIndex)
                    )
                )
            }
            list
        } finally {
            // This block also runs when building a row throws, so the cursor is always closed and
            // the pooled statement released.
            cursor.close()
            statement.release()
        }

        // If the picker is gone by the time the query finishes, nothing is submitted to it.
        if (activity.isActivityGone()) return
        // The root row is built here rather than read from the database. Its uuid "0" is the id
        // the picker rows and the create screen check to recognise the root.
        val bookmark = BookmarkBean(
            uin = 0L,
            type = BookmarkType.FOLDER,
            name = activity.getString(R.string.title_root_folder),
            url = "",
            iconBgColor = 0,
            parentId = "",
            uuid = "0"
        )

        // The root row is selected only when the picker's bookmarkId is "0".
        val selected = activity.bookmarkId == bookmark.uuid
        // NavigationManager is asked about the root's url, which is always the empty string here.
        val hasNav = NavigationManager.containsUrl(bookmark.url)

        val defaultItems = listOf(
            BookmarkItem(bookmark, false, selected, hasNav)
        )

        // Every stored folder gets false for the other two flags, and only the uuid comparison can
        // mark it selected.
        val wrappedItems = bookmarks.map { b: BookmarkBean ->
            val isSel = activity.bookmarkId == b.uuid
            BookmarkItem(b, false, isSel, false)
        }

        val adapter = activity.folderAdapter
        // The root row goes last: stored folders A and B give [A, B, root]. The adapter is touched
        // only from the UI thread.
        activity.runOnUiThread { adapter.submitList(wrappedItems.plus(defaultItems)) }
    }
}
