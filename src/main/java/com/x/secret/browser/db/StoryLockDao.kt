/*
 * Writes storylock rows either through the insertionAdapter field or through Room's insertAll, and
 * reads them by story and chapter. commitBatch moves the rows left at state 2 back to 0.
 */
package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import app.core4.StoryLock

/** storylock: unlocked chapters; uploaded 0 pending, 2 being sent, 1 synced. */
@Dao
abstract class StoryLockDao(database: RoomDatabase) : RoomDao(database) {
    /**
     * nullif(?, 0) stores an id of 0 as NULL rather than 0. A nonzero id, such as 5, replaces the
     * row that holds that id.
     */
    @JvmField
    val insertionAdapter = RowInserter<StoryLock>(database,
        "INSERT OR REPLACE INTO `storylock` (`id`,`story_id`,`chapter_id`,`uploaded`) VALUES (nullif(?, 0),?,?,?)") { statement, lock ->
        bindAll(statement, lock.id, lock.storyId, lock.chapterId, lock.uploaded)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(list: List<StoryLock>)

    /** After a failed upload the rows being sent (2) are pending (0) again. */
    @Query("update storylock set uploaded = 0 where uploaded = 2")
    abstract fun commitBatch(): Int

    /**
     * Returns every row for this story and chapter, or an empty list when none is stored.
     */
    @Query("select * from storylock where story_id = :storyId and chapter_id = :chapterId")
    abstract fun findUnlocked(storyId: Long, chapterId: Long): List<StoryLock>

    fun queryRecords(storyId: Long, chapterId: Long): List<StoryLock> = findUnlocked(storyId, chapterId)
}
