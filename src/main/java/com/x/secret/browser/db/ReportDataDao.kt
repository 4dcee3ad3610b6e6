package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.Update
import app.core4.ReportData

/** reportdata: analytics events kept until they are uploaded; status 0 is waiting, 1 taken by an upload. */
@Dao
abstract class ReportDataDao(database: RoomDatabase) : RoomDao(database) {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(report: ReportData): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(reports: List<ReportData>)

    @Update
    abstract fun updateAll(reports: List<ReportData>): Int

    @Delete
    abstract fun deleteAll(reports: List<ReportData>): Int

    /** The oldest 50 events still waiting. */
    @Query("select * from reportdata where status = 0 order by createTime limit 50")
    abstract fun queryAll(): List<ReportData>

    /** Empties reportdata; app.lifecycle2.TransactionCleanupTask runs it in a transaction. */
    @JvmField
    val clearStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "delete from reportdata"
    }
}
