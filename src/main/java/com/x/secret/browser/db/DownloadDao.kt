package com.x.secret.browser.db

import androidx.room.Dao
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import app.core4.DownloadFile
import app.core4.DownloadFileStatement
import app.core4.DownloadFileUpdateStatement

/**
 * download_file: the records of the download manager. A file is known by its url and fileName;
 * updates and deletes go through DownloadFileStatement and DownloadFileUpdateStatement.
 */
@Dao
abstract class DownloadDao(database: RoomDatabase) : RoomDao(database) {
    @Suppress("UNCHECKED_CAST")
    private val deleteAdapter = DownloadFileStatement(database, 0) as EntityDeletionOrUpdateAdapter<DownloadFile>
    @Suppress("UNCHECKED_CAST")
    private val updateAdapter = DownloadFileStatement(database, 1) as EntityDeletionOrUpdateAdapter<DownloadFile>
    private val progressStatement = DownloadFileUpdateStatement(database, 0)
    private val pauseStatement = DownloadFileUpdateStatement(database, 1)
    private val finishStatement = DownloadFileUpdateStatement(database, 2)
    private val deleteByUrlStatement = DownloadFileUpdateStatement(database, 3)
    private val deleteByUrlAndNameStatement = DownloadFileUpdateStatement(database, 4)

    /** Adds the record (a record with the same id is replaced) and returns its id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(file: DownloadFile): Long

    fun save(file: DownloadFile): Long = insert(file)

    fun update(file: DownloadFile): Int = handle(updateAdapter, file)

    fun updateDownload(file: DownloadFile): Int = update(file)

    fun delete(file: DownloadFile): Int = handle(deleteAdapter, file)

    fun remove(file: DownloadFile): Int = delete(file)

    /** Writes the progress of a running download; isInterrupt is stored as 1 or 0. */
    fun updateProgress(url: String?, fileName: String?, downloadSize: Long, progress: Int, speed: String?,
                       averageSpeed: String?, state: Int, isInterrupt: Boolean): Int =
        execute(progressStatement, downloadSize, progress, state, speed, averageSpeed, isInterrupt, url, fileName)

    /** At start-up nothing is running any more: records waiting (0) or running (2) become paused (3). */
    fun pauseAll(): Int = execute(pauseStatement)

    fun markFinished(url: String?): Int = execute(finishStatement, url)

    fun deleteByUrl(url: String?): Int = execute(deleteByUrlStatement, url)

    fun deleteByUrlAndFileName(url: String?, fileName: String?): Int = execute(deleteByUrlAndNameStatement, url, fileName)

    @Query("update download_file set fileName = :fileName where url = :url")
    abstract fun updateName(url: String?, fileName: String?): Int

    @Query("select * from download_file where url = :url and fileName = :fileName limit 1")
    abstract fun find(url: String?, fileName: String?): DownloadFile?

    fun findByUrlAndName(url: String?, fileName: String?): DownloadFile? = find(url, fileName)

    fun findByUrlAndFileName(url: String?, fileName: String?): DownloadFile? = find(url, fileName)

    fun findRecord(url: String?, fileName: String?): DownloadFile? = find(url, fileName)

    @Query("select id from download_file where url = :url and fileName = :fileName limit 1")
    abstract fun getIdByUrlAndFileName(url: String?, fileName: String?): Long

    @Query("select * from download_file where url = :url order by createTime desc limit 1")
    abstract fun findByUrl(url: String?): DownloadFile?

    @Query("select * from download_file where filePath = :filePath")
    abstract fun queryByPath(filePath: String?): List<DownloadFile>

    @Query("select * from download_file where fileName = :fileName limit 1")
    abstract fun findByFileName(fileName: String?): DownloadFile?

    @Query("select * from download_file where id = :id")
    abstract fun findById(id: Long): DownloadFile?

    @Query("select * from download_file where taskId = :taskId and url = :url limit 1")
    abstract fun findByIdAndUrl(taskId: Long, url: String?): DownloadFile?

    @Query("select count(*) from download_file where fileName = :fileName")
    abstract fun countByName(fileName: String?): Int

    @Query("select * from download_file where fileName = :fileName and filePath like :directory || '%'")
    abstract fun findByNameAndKey(fileName: String?, directory: String?): List<DownloadFile>

    fun queryByName(fileName: String?, directory: String?): List<DownloadFile> = findByNameAndKey(fileName, directory)

    /** The name when a record already has it, else "" (for the rename check of the download dialog). */
    fun queryName(fileName: String?): String = findByFileName(fileName)?.fileName ?: ""

    /** The records of url found on the page referer (kept as orgUrl). */
    @Query("select * from download_file where url = :url and orgUrl = :referer")
    abstract fun findByUrlAndReferer(url: String?, referer: String?): List<DownloadFile>

    /** All records, newest first. */
    @Query("select * from download_file order by createTime desc")
    abstract fun getAllDownloads(): List<DownloadFile>

    fun getAll(): List<DownloadFile> = getAllDownloads()

    /** The records that are not finished (state 4 is done). */
    @Query("select count(*) from download_file where state != 4")
    abstract fun getUnfinishedCount(): Int

    @Query("select ifnull(sum(contentLength), 0) from download_file where state = 4")
    abstract fun getCompletedSize(): Long

    @Query("select min(taskId) from download_file")
    abstract fun getMinTaskId(): Long

    @Query("select max(taskId) from download_file")
    abstract fun getMaxTaskId(): Long
}
