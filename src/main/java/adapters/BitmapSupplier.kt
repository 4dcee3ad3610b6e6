/*
 * Builds Room insert statements for the hand-written bookmark and history DAOs. Room's
 * EntityInsertionAdapter asks createQuery for the SQL and calls bind for each entity, so each
 * query's placeholder order must match the bind indices. kind picks both the statement and the
 * bean type the entity is cast to. Enum-like fields are turned into text by the DAOs' converters
 * before binding.
 */
package adapters

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.core4.BookmarkBean
import app.core4.BookmarkDao
import app.core4.HistoryBean
import app.core4.HistoryDao

/**
 * The insert adapters of the hand-written DAOs, told apart by kind: 7 writes bookmark_bean rows
 * (BookmarkDao), 11 history_bean rows (HistoryDao). A row with the same key replaces the old one.
 */
class BitmapSupplier(val dao: Any?, database: RoomDatabase, val kind: Int) : EntityInsertionAdapter<Any?>(database) {

    /**
     * Any kind other than 7 or 11 throws here, when Room first asks for the statement.
     */
    override fun createQuery(): String = when (kind) {
        7 -> "INSERT OR REPLACE INTO `bookmark_bean` (`uin`,`type`,`deleteType`,`name`,`url`,`iconBgColor`,`parentId`,`createTime`,`uuid`,`isHide`,`isAdd`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
        // nullif(?, 0) turns an id of 0 into NULL: a bean with id 0 is inserted with a NULL id,
        // while one with id 5 keeps 5.
        11 -> "INSERT OR REPLACE INTO `history_bean` (`id`,`uin`,`itemType`,`name`,`iconUrl`,`url`,`firstName`,`localIcon`,`deleteType`,`backgroundNumber`,`isHide`,`isAdd`,`createTime`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> throw IllegalStateException("no insert for kind $kind")
    }

    /**
     * Indices are 1-based and follow the placeholders of createQuery for the same kind. Every kind
     * other than 7 is treated as a HistoryBean, so entity must be the bean type of its kind or the
     * cast throws ClassCastException.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Any?) {
        when (kind) {
            7 -> {
                val bean = entity as BookmarkBean
                statement.bindLong(1, bean.uin)
                bindText(statement, 2, BookmarkDao.typeToString(bean.type))
                bindText(statement, 3, BookmarkDao.statusToString(bean.deleteType))
                bindText(statement, 4, bean.name)
                bindText(statement, 5, bean.url)
                statement.bindLong(6, bean.iconBgColor.toLong())
                bindText(statement, 7, bean.parentId)
                statement.bindLong(8, bean.createTime)
                bindText(statement, 9, bean.uuid)
                // Booleans are stored as 1 or 0.
                statement.bindLong(10, if (bean.isHide) 1L else 0L)
                statement.bindLong(11, if (bean.isAdd) 1L else 0L)
                statement.bindLong(12, bean.updateTime)
            }
            else -> {
                val bean = entity as HistoryBean
                // An id of 0 bound here is stored as NULL by the query's nullif.
                statement.bindLong(1, bean.id)
                statement.bindLong(2, bean.uin)
                statement.bindLong(3, bean.type.toLong())
                bindText(statement, 4, bean.url)
                bindText(statement, 5, bean.orgUrl)
                bindText(statement, 6, bean.fileName)
                bindText(statement, 7, bean.privatePath)
                bindText(statement, 8, bean.filePath)
                bindText(statement, 9, HistoryDao.statusToString(bean.status))
                statement.bindLong(10, bean.iconBgColor.toLong())
                statement.bindLong(11, if (bean.isHide) 1L else 0L)
                statement.bindLong(12, if (bean.isAdd) 1L else 0L)
                statement.bindLong(13, bean.createTime)
                statement.bindLong(14, bean.playTime)
            }
        }
    }

    /**
     * bindString takes no null, so a null value is bound as SQL NULL instead.
     */
    private fun bindText(statement: SupportSQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindString(index, value)
    }
}
