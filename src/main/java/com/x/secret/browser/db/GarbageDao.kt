/*
 * Exposes two prepared statements on AggregationGarbageModel for callers to run themselves: one
 * deletes every row of one type, and one inserts or replaces one row.
 */
package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import app.core4.GarbageModel

/** AggregationGarbageModel: the junk paths the cleaner knows, replaced per type from the downloaded lists. */
@Dao
abstract class GarbageDao(database: RoomDatabase) : RoomDao(database) {
    @JvmField
    val deleteByTypeStatement = object : SharedSQLiteStatement(database) {
        // The single ? takes the type, which the caller binds at index 1 after acquire.
        override fun createQuery(): String = "delete from AggregationGarbageModel where type = ?"
    }

    /**
     * Binds the six model fields in the order the columns are listed. A row that clashes on a key
     * replaces the stored one.
     */
    @JvmField
    val insertAdapter = RowInserter<GarbageModel>(database,
        "INSERT OR REPLACE INTO `AggregationGarbageModel` (`id`,`cacheType`,`cacheTypeName`,`path`,`pkgNameOrType`,`type`) VALUES (?,?,?,?,?,?)") { statement, model ->
        bindAll(statement, model.id, model.cacheType, model.cacheTypeName, model.path, model.pkgNameOrType, model.type)
    }
}
