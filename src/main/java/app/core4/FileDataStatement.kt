/*
 * Supplies a Room statement that either deletes one FileData row by id (mode 0) or rewrites every
 * column of one row (any other mode), binding a DownloadTask's fields to its placeholders. getSql
 * picks the SQL text and bind passes the entity to bindEntity. bindEntity must fill the
 * placeholders in the same order as the chosen SQL text.
 */
package app.core4

import converters.CategoryConverter
import androidx.room.RoomDatabase as AppDatabase
import database.HistoryDao
import androidx.sqlite.db.SupportSQLiteStatement

class FileDataStatement(val dao: MediaFileDao, database: AppDatabase, val mode: Int) :
    HistoryDao(database, 0) {
    override fun getSql(): String {
        // Only mode 0 selects the delete text; every other value, not just 1, selects the
        // twelve-placeholder update.
        return when (mode) {
            0 -> "DELETE FROM `FileData` WHERE `id` = ?"
            else -> "UPDATE OR ABORT `FileData` SET `id` = ?,`mediaId` = ?,`displayName` = ?,`dateModifiedInSeconds` = ?,`data` = ?,`size` = ?,`ext` = ?,`category` = ?,`duration` = ?,`played` = ?,`lastplay` = ? WHERE `id` = ?"
        }
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Any?) {
        when (mode) {
            0 -> bindEntity(statement, entity as DownloadTask)
            else -> bindEntity(statement, entity as DownloadTask)
        }
    }

    fun bindEntity(statement: SupportSQLiteStatement, task: DownloadTask) {
        when (mode) {
            // The delete text has a single placeholder, so only the task id is bound, at index 1.
            0 -> statement.bindLong(1, task.taskId)
            else -> {
                statement.bindLong(1, task.taskId)
                val mediaId = task.mediaId
                // Null fields are bound as SQL NULL rather than skipped, so a null mediaId clears
                // the stored value instead of leaving the old one in place.
                if (mediaId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, mediaId)
                }
                val displayName = task.displayName
                if (displayName == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, displayName)
                }
                statement.bindLong(4, task.dateModifiedInSeconds)
                val data = task.data
                if (data == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, data)
                }
                statement.bindLong(6, task.size)
                val ext = task.ext
                if (ext == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, ext)
                }
                val converter = dao.categoryConverter as CategoryConverter
                val category = task.category
                val categoryName: String? = category.name
                if (categoryName == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, categoryName)
                }
                statement.bindLong(9, task.duration)
                statement.bindLong(10, task.played)
                statement.bindLong(11, task.lastplay)
                // Index 12 fills the WHERE id = ? placeholder. Binding taskId both here and at
                // index 1 finds the row and leaves its id unchanged.
                statement.bindLong(12, task.taskId)
            }
        }
    }
}
