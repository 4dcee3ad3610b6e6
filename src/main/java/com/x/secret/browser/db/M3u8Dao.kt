/*
 * Reads and writes m3u8_download_file rows as BookmarkRecord objects. Room inserts directly.
 * Update and delete by object go through RoomDao.handle, each inside its own transaction. The
 * finders look a row up by originalUrl and name, by name and dir, or by dir alone, and give null,
 * 0 or an empty list when nothing matches.
 */
package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.EntityDeletionOrUpdateAdapter
import app.core4.BookmarkRecord
import app.core4.M3u8DownloadFileDeleteUpdate

/**
 * m3u8_download_file: the HLS downloads, known by playlist url (originalUrl) and name. Updates and
 * deletes go through M3u8DownloadFileDeleteUpdate.
 */
@Dao
abstract class M3u8Dao(database: RoomDatabase) : RoomDao(database) {
    /**
     * The adapter built with index 0 serves deletes. The cast gives handle the BookmarkRecord
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    private val deleteAdapter = M3u8DownloadFileDeleteUpdate(database, 0) as EntityDeletionOrUpdateAdapter<BookmarkRecord>
    /**
     * The adapter built with index 1 serves updates.
     */
    @Suppress("UNCHECKED_CAST")
    private val updateAdapter = M3u8DownloadFileDeleteUpdate(database, 1) as EntityDeletionOrUpdateAdapter<BookmarkRecord>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun save(file: BookmarkRecord): Long

    /**
     * Returns the number of rows changed, 0 when no stored row matches the record.
     */
    fun update(file: BookmarkRecord): Int = handle(updateAdapter, file)

    fun updateBookmark(file: BookmarkRecord): Int = update(file)

    fun delete(file: BookmarkRecord): Int = handle(deleteAdapter, file)

    /**
     * Removes every row with this originalUrl and name, not only the one row the finders return,
     * and returns the count.
     */
    @Query("delete from m3u8_download_file where originalUrl = :originalUrl and name = :name")
    abstract fun removeByKey(originalUrl: String?, name: String?): Int

    fun delete(originalUrl: String?, name: String?): Int = removeByKey(originalUrl, name)

    /**
     * With no order by, limit 1 returns one of several duplicate rows, and which one is not fixed.
     */
    @Query("select * from m3u8_download_file where originalUrl = :originalUrl and name = :name limit 1")
    abstract fun findByOriginalUrlAndName(originalUrl: String?, name: String?): BookmarkRecord?

    fun findByUrl(originalUrl: String?, name: String?): BookmarkRecord? = findByOriginalUrlAndName(originalUrl, name)

    /**
     * Returns 0 when no row matches, because the return type is a non-null Long.
     */
    @Query("select id from m3u8_download_file where originalUrl = :originalUrl and name = :name limit 1")
    abstract fun getIdByOriginalUrlAndName(originalUrl: String?, name: String?): Long

    /** The download named name whose segments are kept in dir. */
    @Query("select * from m3u8_download_file where name = :name and dir = :dir limit 1")
    abstract fun findRecord(name: String?, dir: String?): BookmarkRecord?

    fun findBookmark(name: String?, dir: String?): BookmarkRecord? = findRecord(name, dir)

    /**
     * limit 1 with no order by: when several downloads share one dir, which one comes back is not
     * fixed.
     */
    @Query("select * from m3u8_download_file where dir = :dir limit 1")
    abstract fun findByPath(dir: String?): BookmarkRecord?

    fun findBookmarkByPath(dir: String?): BookmarkRecord? = findByPath(dir)

    /**
     * Kept protected, so outside callers go through findAllByPath. Returns an empty list when dir
     * has no rows.
     */
    @Query("select * from m3u8_download_file where dir = :dir")
    protected abstract fun findListByPath(dir: String?): List<BookmarkRecord>

    /** The downloads kept in dir, as a list (the first one is the one findByPath gives). */
    fun findAllByPath(dir: String?): List<BookmarkRecord> = findListByPath(dir)
}
