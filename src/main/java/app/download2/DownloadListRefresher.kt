/*
 * Builds the data for the download tab: storage usage, a file-cache flag and per-category file
 * counts from the browser database. It hands the result to FlowEmitter together with the fragment
 * and the kind list. The work is wrapped in a cold flow that is passed to ViewFinder.buildOn with
 * Dispatchers.IO. Failures are routed to ErrorSuspendLambda, and refresh suspends until collection
 * ends.
 */
package app.download2

import app.core.KeyValueStore
import app.download.ViewFinder
import app.errors2.ErrorSuspendLambda
import app.filetype.ApkFileCategory
import app.filetype.ArchiveFileCategory
import app.filetype.AudioFileCategory
import app.filetype.DocumentFileCategory
import app.filetype.ImageFileCategory
import app.filetype.VideoFileCategory
import kotlinx.coroutines.flow.catch
import app.flows.FlowEmitter
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow

class DownloadListRefresher(
    private val fragment: DownloadTabFragment,
    private val kind: ArrayList<Any?>
) {
    suspend fun refresh() {
        (
            ViewFinder.buildOn(
                flow {
                    // Check if we have pending data
                    val pending = fragment.pendingState
                    // A pending state on the fragment short-circuits the whole computation: it is
                    // re-emitted as a new Triple and no database query runs.
                    if (pending != null) {
                        emit(Triple(pending.first, pending.second, pending.third))
                        return@flow
                    }
                    // Compute state
                    val hasFileCache =
                        KeyValueStore.getBoolean("KEY_HAS_FILE_CACHE", false)
                    val computeStorageUsage = this@DownloadListRefresher.fragment.computeStorageUsage()
                    // Each count is a separate DAO call. Image and audio use getExtensions, while
                    // APK, archive and document use getAllExtensions.
                    val cnt1 = BrowserDB.Companion.instance.dao.countByExtensions(
                        ImageFileCategory.category.getExtensions()
                    )
                    val cnt2 = BrowserDB.Companion.instance.dao.countByExtensions(
                        VideoFileCategory.videoExtensions
                    )
                    val cnt3 = BrowserDB.Companion.instance.dao.countByExtensions(
                        ApkFileCategory.category.getAllExtensions()
                    )
                    val cnt4 = BrowserDB.Companion.instance.dao.countByExtensions(
                        AudioFileCategory.category.getExtensions()
                    )
                    val cnt5 = BrowserDB.Companion.instance.dao.countByExtensions(
                        ArchiveFileCategory.category.getAllExtensions()
                    )
                    val cnt6 = BrowserDB.Companion.instance.dao.countByExtensions(
                        DocumentFileCategory.category.getAllExtensions()
                    )

                    // Combine results
                    val list1 = arrayListOf(cnt1, cnt2, cnt6, cnt3, cnt4, cnt5)
                    emit(
                        Triple(
                            computeStorageUsage,
                            list1,  // List of counts
                            hasFileCache
                        )
                    )
                },
                Dispatchers.IO // Runs on IO thread
            )).catch(
            ErrorSuspendLambda(1, null) as suspend kotlinx.coroutines.flow.FlowCollector<Nothing>.(Throwable) -> Unit
        ).collect(
            FlowEmitter(1, this.kind, this.fragment)
        )
    }
}
