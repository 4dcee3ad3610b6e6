/*
 * Counts, reads and adds MultiLanguageConfig rows as CacheEntry objects. An insert keeps the
 * stored row on a clash.
 */
package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import app.core4.CacheEntry

/** MultiLanguageConfig: texts of the cleaner's keys in each language. */
@Dao
abstract class MultiLanguageConfigDao(database: RoomDatabase) : RoomDao(database) {
    /**
     * Returns 0 while the table is empty.
     */
    @Query("select count(*) from MultiLanguageConfig")
    abstract fun countLanguageConfigs(): Long

    /**
     * key is quoted because it is an SQL keyword. Returns every match, or an empty list.
     */
    @Query("select * from MultiLanguageConfig where language = :language and `key` = :key")
    abstract fun queryLanguageConfigs(language: String?, key: String?): List<CacheEntry>

    fun findNames(language: String?, key: String?): List<CacheEntry> = queryLanguageConfigs(language, key)

    /**
     * On a clash Room keeps the old row and returns -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertOrIgnore(entry: CacheEntry): Long
}
