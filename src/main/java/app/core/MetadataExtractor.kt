/*
 * Reads video durations in the background. enqueue adds file paths to a shared queue and starts a
 * coroutine worker. processQueue takes one path, reads its duration with MediaMetadataRetriever,
 * writes it into the matching file and record rows, then launches another worker while paths
 * remain. The queue and metadataJob are changed only under lock, and a new worker starts only when
 * no running one is recorded.
 */
package app.core

import app.coroutines.CoroutineScopes
import app.ads2.AdManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.context.AppContext
import kotlinx.coroutines.Job
import app.core3.PathTimestamp
import com.x.secret.browser.db.BrowserDB
import java.io.File
import java.util.LinkedList
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

object MetadataExtractor {

    /**
     * These paths wait for a worker in arrival order and are read or written only under lock.
     */
    val pending = LinkedList<FilePath>()
    /**
     * This empty array serves only as the monitor for the queue and metadataJob.
     */
    val lock = ByteArray(0)
    var metadataJob: Job? = null

    fun enqueue(paths: ArrayList<String>) {
        // An empty list returns at once, without taking the lock or starting a worker.
        if (paths.isEmpty()) return
        synchronized(lock) {
            paths.size
            for (p in paths) {
                pending.add(FilePath(p))
            }
            // Starts a worker unless the current one is still running
            val existing = metadataJob
            // A job that is not completed means the worker is still running. Otherwise a new one replaces the
            // finished job.
            if (existing == null || existing.isCompleted) {
                metadataJob = CoroutineScopes.scope.launch(block = MetadataStartJob() as suspend CoroutineScope.() -> Unit)
            }
        }
    }

    // Handles one queued file; a new job is launched for the rest
    suspend fun processQueue() {
        // Polling under the lock removes the path, so no other worker can take the same entry;
        // null means the queue was empty.
        val f = synchronized(lock) { pending.poll() }
        if (f != null) {
            val path = f.path

            val retriever = MediaMetadataRetriever()
            try {
                val db = BrowserDB.holder
                val dao = db.get().fileDao()
                val localItem = dao.findByPath(path)

                // The file is read only when no file row exists or its duration is not yet
                // positive, so a stored 0 or the failure mark -2 is tried again.
                if (localItem == null || localItem.duration <= 0) {
                    retriever.setDataSource(AppContext.get(), Uri.fromFile(File(path)))
                    val durationStr = retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION
                    )
                    // The platform reports this duration in milliseconds; a null result leaves the
                    // rows untouched and posts no event.
                    if (durationStr != null) {
                        if (localItem != null) {
                            localItem.duration = durationStr.toLong()
                            db.get().fileDao().update(localItem)
                        }

                        // Only the first record with this path gets the duration, and this happens
                        // even when there is no file row.
                        val allItems = db.get().recordDao().findAllByPath(path)
                        if (allItems.size > 0) {
                            allItems[0].duration = durationStr.toLong()
                            db.get().recordDao().update(allItems[0])
                        }

                        AdManager.postEvent(PathTimestamp::class.java.name,
                            PathTimestamp(path, durationStr.toLong()))
                    }
                }
            } catch (t: Throwable) {
                t.message
                // On any failure, the file row and the first record are marked with duration -2,
                // which the check above still treats as unread.
                val localItem2 = try {
                    BrowserDB.holder.get().fileDao().findByPath(path)
                } catch (_: Throwable) {
                    null
                }
                if (localItem2 != null) {
                    localItem2.duration = -2L
                    BrowserDB.holder.get().fileDao().update(localItem2)
                }
                try {
                    val db2 = BrowserDB.holder
                    val allItems2 = db2.get().recordDao().findAllByPath(path)
                    if (allItems2.size > 0) {
                        allItems2[0].duration = -2L
                        db2.get().recordDao().update(allItems2[0])
                    }
                } catch (_: Throwable) {
                }
            } finally {
                try {
                    retriever.release()
                } catch (t: Throwable) {
                }
            }
        }

        // Each run handles one path and hands the rest to a fresh job stored in metadataJob, so
        // enqueue sees a running worker; the field becomes null once the queue is empty.
        synchronized(lock) {
            if (pending.size > 0) {
                metadataJob = CoroutineScopes.scope.launch(block = MetadataQueueJob() as suspend CoroutineScope.() -> Unit)
            } else {
                metadataJob = null
            }
        }
    }
}
