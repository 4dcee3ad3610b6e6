package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import app.core4.StoryRead

/** storyread: stories opened; the uploaded column (StoryRead.readState) is 0 pending, 2 being sent, 1 synced. */
@Dao
abstract class StoryReadRecordDao(database: RoomDatabase) : RoomDao(database) {
    @JvmField
    val insertAdapter = RowInserter<StoryRead>(database,
        "INSERT OR REPLACE INTO `storyread` (`id`,`story_id`,`uploaded`) VALUES (nullif(?, 0),?,?)") { statement, read ->
        bindAll(statement, read.id, read.storyId, read.readState)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(list: List<StoryRead>)

    /** After a failed upload the rows being sent (2) are pending (0) again. */
    @Query("update storyread set uploaded = 0 where uploaded = 2")
    abstract fun resetUploadState(): Int
}
