package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase

/** storyhistory: one row per story read (id is the story's fiction id), with the chapter reached. */
@Dao
abstract class StoryHistoryDao(database: RoomDatabase) : RoomDao(database) {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(history: StoryHistory): Long

    @Query("select * from storyhistory where id = :id")
    abstract fun findById(id: Long): StoryHistory?

    fun findByFictionId(id: Long): StoryHistory? = findById(id)

    fun findByStory(id: Long): StoryHistory? = findById(id)
}
