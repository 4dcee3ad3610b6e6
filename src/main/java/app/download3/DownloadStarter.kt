/*
 * Starts one download identified by url and file name. An existing row supplies the target folder
 * and puts its referer and cached icon back into in-memory maps; otherwise a new record is built
 * under the download directory. A DownloadTaskBuilder is configured, with request headers when
 * VideoDetector.playlistJsons has them, built, and handed to the shared DownloadPool dispatcher,
 * which runs it at once or queues it. Last, the record is saved with the task id and the task is
 * registered in DownloadHelper.tasks.
 */
package app.download3

import androidx.room.RoomSQLiteQuery
import app.call.DownloadCall
import app.callbacks.OnStartCallback
import app.core.HttpClient
import app.core.IconCache
import app.core.UrlUtils
import app.core4.DownloadFile
import app.core4.ItemRecord
import app.download.DownloadPool
import app.download.DownloadTaskBuilder
import app.video.VideoDetector
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.Objects

class DownloadStarter(
    val fileName: String,
    val url: String,
    val refererKey: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val record: DownloadFile
        val parentFile: File
        // A row matching both url and file name means this download was started before, so its
        // stored path and referer are reused instead of building a new record.
        val existing = BrowserDB.getInstance().downloadDao().find(url, fileName)
        if (existing != null) {
            val referer = existing.referer
            if (referer != null) {
                // The stored referer is put back under refererKey, so code reading
                // VideoDetector.referers by that key sees it again.
                VideoDetector.referers.put(refererKey, referer)
            }
            // Look up the cached icon entry for this url
            val iconDao = BrowserDB.getInstance().iconDao()
            // Room query with one bind argument; the cursor and the query object are both released
            // in the finally block below, whatever the outcome.
            val query = RoomSQLiteQuery.acquire("select * from iconlist where url = ?", 1)
            if (url == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, url)
            }
            val database = iconDao.database
            database.assertNotSuspendingTransaction()
            val cursor = androidx.room.util.query(database, query, false, null)
            val icon: ItemRecord? = try {
                val idIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
                val typeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "type")
                val iconUrlIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "icon_url")
                val urlIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "url")
                if (cursor.moveToFirst()) {
                    val item = ItemRecord()
                    item.id = cursor.getInt(idIndex)
                    item.type = cursor.getInt(typeIndex)
                    // A null icon_url or url column makes the !! throw; the cursor is still closed
                    // by the finally block.
                    item.iconUrl = (if (cursor.isNull(iconUrlIndex)) null else cursor.getString(iconUrlIndex))!!
                    item.url = (if (cursor.isNull(urlIndex)) null else cursor.getString(urlIndex))!!
                    item
                } else {
                    null
                }
            } finally {
                cursor.close()
                query.release()
            }
            if (icon != null) {
                IconCache.iconsByUrl.put(url, icon.iconUrl)
            }
            record = existing
            // The task directory is the folder of the stored file, e.g. /dl/a.mp4 gives /dl.
            parentFile = File(existing.path).parentFile
        } else {
            val referer = VideoDetector.referers[refererKey]
            // With a referer a path separator is appended, so a download directory of /dl becomes
            // /dl/; without one it is used as is.
            val subDir = if (referer == null) "" else File.separator
            parentFile = File("${DownloadHelper.downloadDir}$subDir")
            parentFile.mkdirs()
            record = DownloadFile()
            record.url = url
            record.referer = referer
            record.fileName = fileName
            record.path = File(parentFile, fileName).absolutePath
            record.fileType = UrlUtils.getFileExtension(fileName)
            // A new record starts at status 0, stamped with the current time; its taskId is filled
            // in only after the task is built.
            record.status = 0
            record.createTime = System.currentTimeMillis()
        }
        val builder: DownloadTaskBuilder
        val headerJson = VideoDetector.playlistJsons[url]
        // A JSON header map stored for this url selects the header-carrying path: the same headers
        // go to the probing request and to the builder.
        if (headerJson != null) {
            val headerMap: Map<String, String> =
                GsonUtils.getGson().fromJson(headerJson, object : TypeToken<Map<String, String>>() {}.type)
            val responseHeaders = HttpClient.fetchWithHeaders(url, headerMap).headers
            if (responseHeaders.containsKey("Content-Length")) {
                val lengths = responseHeaders["Content-Length"]!!
                if (lengths.size > 0) {
                    try {
                        val values = responseHeaders["Content-Length"]!!
                        values[0].toLong()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
            }
            builder = DownloadTaskBuilder(url, parentFile.absolutePath, fileName)
            // Each header key maps to a list in builder.headers, created on first use; every key
            // here gets one value appended.
            for (key in headerMap.keys) {
                val value = headerMap[key]
                synchronized(builder) {
                    if (builder.headers == null) {
                        builder.headers = HashMap()
                    }
                    var list = builder.headers!![key]
                    if (list == null) {
                        list = ArrayList()
                        builder.headers!![key] = list
                    }
                    list.add(value)
                }
            }
            // Both branches set the same options: progress callbacks every 500 ms, five
            // connections, and passIfCompleted off.
            builder.callbackIntervalMs = 500
            builder.passIfCompleted = false
            builder.fileName = fileName
            builder.connectionCount = 5
        } else {
            val responseHeaders = HttpClient.fetch(url).headers
            if (responseHeaders.containsKey("Content-Length")) {
                val lengths = responseHeaders["Content-Length"]!!
                if (lengths.size > 0) {
                    try {
                        val values = responseHeaders["Content-Length"]!!
                        values[0].toLong()
                    } catch (e2: NumberFormatException) {
                        e2.printStackTrace()
                    }
                }
            }
            builder = DownloadTaskBuilder(url, parentFile.absolutePath, fileName)
            builder.callbackIntervalMs = 500
            builder.passIfCompleted = false
            builder.fileName = fileName
            builder.connectionCount = 5
        }
        val downloadTask = builder.build()
        downloadTask.listener = OnStartCallback()
        val dispatcher = DownloadPool.getInstance().dispatcher
        // skipCallbackCount is raised before the enqueue and lowered right after it, bracketing
        // the dispatcher work.
        dispatcher.skipCallbackCount.incrementAndGet()
        synchronized(dispatcher) {
            Objects.toString(downloadTask)
            // Tasks that are already completed or conflict with a queued one are not enqueued
            if (!dispatcher.checkCompleted(downloadTask, null) && !dispatcher.checkConflict(downloadTask, null, null)) {
                val size = dispatcher.readyCalls.size
                synchronized(dispatcher) {
                    val call = DownloadCall(downloadTask, true, dispatcher.store)
                    // Running calls minus canceled ones are compared with the limit: e.g. 5
                    // running, 2 canceled and a limit of 3 give 3 < 3, false, so the call waits in
                    // readyCalls instead of going to the executor.
                    if (dispatcher.runningCalls.size - dispatcher.canceledCount.get() < dispatcher.maxRunningCount) {
                        dispatcher.runningCalls.add(call)
                        dispatcher.executorService().execute(call)
                    } else {
                        dispatcher.readyCalls.add(call)
                    }
                }
                // readyCalls is re-sorted only when this call was queued there; Collections.sort
                // needs its elements to be Comparable.
                if (size != dispatcher.readyCalls.size) {
                    Collections.sort(dispatcher.readyCalls)
                }
            }
        }
        dispatcher.skipCallbackCount.decrementAndGet()
        // The task id exists only after build(); the record is saved even when the dispatcher
        // skipped the task as completed or conflicting.
        record.taskId = downloadTask.id
        BrowserDB.getInstance().downloadDao().insert(record)
        DownloadHelper.tasks[downloadTask.id] = downloadTask
    }
}
