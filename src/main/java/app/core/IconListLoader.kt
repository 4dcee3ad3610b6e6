package app.core

import app.core4.ItemRecord
import app.database.QueryStatement
import app.dbutil.DbUtil
import app.util.CursorUtil
import com.x.secret.browser.db.BrowserDB

object IconListLoader {

    fun load() {
        IconCache.entriesByHost.clear()
        val dao = BrowserDB.getInstance().iconListDao()
        val query = QueryStatement.acquire(0, "select * from iconlist")
        dao.database.assertNotSuspendingTransaction()
        val cursor = DbUtil.query(dao.database, query, false)

        val items: ArrayList<ItemRecord> = try {
            val columnIndexId = CursorUtil.getColumnIndex(cursor, "id")
            val columnIndexType = CursorUtil.getColumnIndex(cursor, "type")
            val columnIndexIconUrl = CursorUtil.getColumnIndex(cursor, "icon_url")
            val columnIndexUrl = CursorUtil.getColumnIndex(cursor, "url")

            val records = ArrayList<ItemRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val item = ItemRecord()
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

        for (item in items) {
            IconCache.entriesByHost[item.url] = item
        }

        IconCache.pendingDownloads.clear()
    }
}
