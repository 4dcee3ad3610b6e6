package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Update

/** navi: the home page shortcuts of each user. */
@Dao
abstract class NaviDao(database: RoomDatabase) : RoomDao(database) {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(list: List<Navi>)

    /** Writes the list over the stored rows with the same index. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun replaceAll(list: List<Navi>)

    @Update
    abstract fun updateAll(list: List<Navi>): Int

    @Query("delete from navi where uin = :uin")
    abstract fun deleteByOwner(uin: Long): Int

    fun deleteById(uin: Long): Int = deleteByOwner(uin)

}
