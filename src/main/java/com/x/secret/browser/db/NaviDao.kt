package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Update
import app.core4.ConfigState

/** navi: the home page shortcuts of each user. */
@Dao
abstract class NaviDao(database: RoomDatabase) : RoomDao(database) {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(list: List<ConfigState>)

    /** Writes the shortcuts in list over the stored rows with the same index. */
    fun replaceAll(list: List<*>) = insertAll(list.filterIsInstance<ConfigState>())

    @Update
    abstract fun updateAll(list: List<ConfigState>): Int

    @Query("delete from navi where uin = :uin")
    abstract fun deleteByOwner(uin: Long): Int

    fun deleteById(uin: Long): Int = deleteByOwner(uin)
}
