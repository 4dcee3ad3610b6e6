/*
 * Rebuilds IconCache from every row of the iconlist table, keyed by each row's url, and then
 * clears IconCache's pending downloads. The query runs on the calling thread, and the method
 * asserts that no suspending Room transaction is active.
 */
package app.core

import app.core4.ItemRecord
import androidx.room.RoomSQLiteQuery
import com.x.secret.browser.db.BrowserDB

object IconListLoader {

    fun load() {
        IconCache.entriesByHost.clear()
        val dao = BrowserDB.getInstance().iconListDao()
        val query = RoomSQLiteQuery.acquire("select * from iconlist", 0)
        dao.database.assertNotSuspendingTransaction()
        // The cursor and the acquired query are released in the finally block even if reading a
        // row throws, in which case the cache stays empty.
        val cursor = androidx.room.util.query(dao.database, query, false, null)

        val items: ArrayList<ItemRecord> = try {
            val columnIndexId = androidx.room.util.getColumnIndex(cursor, "id")
            val columnIndexType = androidx.room.util.getColumnIndex(cursor, "type")
            val columnIndexIconUrl = androidx.room.util.getColumnIndex(cursor, "icon_url")
            val columnIndexUrl = androidx.room.util.getColumnIndex(cursor, "url")

            val records = ArrayList<ItemRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val item = ItemRecord()
                // Columns map to fields as id to type, type to status, icon_url to name and url to
                // url.
                item.type = cursor.getInt(columnIndexId)
                item.status = cursor.getInt(columnIndexType)
                item.name = cursor.getString(columnIndexIconUrl)
                item.url = cursor.getString(columnIndexUrl)
                records.add(item)
            }
            records
        } finally {
            cursor.close()
            query.release()
        }

        // Rows that share a url overwrite one another, so the last row read for a host wins.
        for (item in items) {
            IconCache.entriesByHost[item.url] = item
        }

        IconCache.pendingDownloads.clear()
    }
}
