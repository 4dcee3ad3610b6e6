package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RoomDatabase
import app.core4.ItemRecord

/** iconlist: the site icons saved on the device (ItemRecord rows). */
@Dao
abstract class IconDao(database: RoomDatabase) : RoomDao(database) {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(record: ItemRecord): Long
}
