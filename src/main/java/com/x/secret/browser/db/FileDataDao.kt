/*
 * Stores and reads FileData rows through Room and finds them by their data path. Inserts replace a
 * row that clashes on a key. The three extension queries use one filter, category other than 7 and
 * ext in the given set, so the count, the full list and each page cover the same rows.
 */
package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Update
import app.core4.FileData

/** FileData: the media files found on the device, known by their path (data). */
@Dao
abstract class FileDataDao(database: RoomDatabase) : RoomDao(database) {
    /**
     * Returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(file: FileData): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(files: List<FileData>)

    /**
     * Matches the row by primary key and returns how many rows changed, 0 when none matched.
     */
    @Update
    abstract fun update(file: FileData): Int

    fun updateFile(file: FileData): Int = update(file)

    /**
     * Deletes each row by primary key and returns how many were removed.
     */
    @Delete
    abstract fun deleteAll(files: List<FileData>): Int

    @Query("SELECT * FROM FileData")
    abstract fun getAllFiles(): List<FileData>

    /**
     * Returns null when no row has this data, and only the first row the query yields when several
     * do.
     */
    @Query("select * from FileData where data = :data")
    abstract fun findByPath(data: String?): FileData?

    @Query("delete from FileData where data = :data")
    abstract fun deleteByPath(data: String?): Int

    /** Newest first by dateModifiedInSeconds, category 7 left out. */
    @Query("select * from FileData where category != 7 and ext in (:extensions) order by dateModifiedInSeconds desc")
    abstract fun getFilesByExtensions(extensions: Collection<String>): List<FileData>

    fun queryByExtensions(extensions: Collection<String>): List<FileData> = getFilesByExtensions(extensions)

    /**
     * Uses the same filter as getFilesByExtensions, so it gives the total for paging
     * getFileDataByExt. For example, 45 rows with size 20 make pages 0 to 2, and page 2 (offset
     * 40) holds the last 5 rows.
     */
    @Query("select count(*) from FileData where category != 7 and ext in (:extensions)")
    abstract fun countByExtensions(extensions: Collection<String>): Int

    /** Page page (from 0) of size rows of getFilesByExtensions. */
    @Query("select * from FileData where category != 7 and ext in (:extensions) order by dateModifiedInSeconds desc limit :size offset :page * :size")
    abstract fun getFileDataByExt(size: Int, page: Int, extensions: Collection<String>): List<FileData>
}
