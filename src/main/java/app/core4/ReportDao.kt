package app.core4

import androidx.room.Dao
import androidx.room.RoomDatabase
import com.x.secret.browser.db.RoomDao
import com.x.secret.browser.db.RowInserter
import com.x.secret.browser.db.bindAll

/** historysearch: what the user searched (ReportEntry rows), cleared per user through HistorySearchStatement. */
@Dao
abstract class ReportDao(database: RoomDatabase) : RoomDao(database) {
    private val deleteByUinStatement = HistorySearchStatement(database, 0)
    private val deleteAfterStatement = HistorySearchStatement(database, 1)
    private val resetUploadedStatement = HistorySearchStatement(database, 2)

    @JvmField
    val insertionAdapter = RowInserter<ReportEntry>(database,
        "INSERT OR REPLACE INTO `historysearch` (`id`,`uin`,`data`,`createTime`,`uploaded`) VALUES (?,?,?,?,?)") { statement, entry ->
        bindAll(statement, entry.reportId, entry.mediaId, entry.data, entry.createTime, entry.status)
    }

    /** Deletes every search of uin. */
    fun clear(uin: Long): Int = execute(deleteByUinStatement, uin)

    /** Deletes the searches of uin made after time. */
    fun deleteOlderThanTimestamp(uin: Long, time: Long): Int = execute(deleteAfterStatement, uin, time)

    /** Marks the uploaded searches of uin as not uploaded, so the next sync sends them again. */
    fun resetUploaded(uin: Long): Int = execute(resetUploadedStatement, uin)
}
