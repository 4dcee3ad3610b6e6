package statements

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Prepared updates of BookmarkDao: kind 0 sets deleteType of one bookmark (uin, uuid), kind 1
 * renames one (uin, uuid).
 */
class BookmarkBeanStatement(database: RoomDatabase, val kind: Int) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = when (kind) {
        0 -> "update bookmark_bean set deleteType = (?) where uin = (?) and uuid = (?)"
        else -> "update bookmark_bean set name = (?) where uin = (?) and uuid = (?)"
    }
}
