package app.browser.ui

import app.context.AppContext
import app.download3.DownloadHelper
import app.video.MediaInfo
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * The coroutine body the pause button of a found-video row launches as
 * MediaItemClickTask(urlRef, dialog, infoRef, null): a waiting or running download of the url is
 * paused, a paused or failed one resumed; the row shows the new state.
 */
fun MediaItemClickTask(
    urlRef: Ref.ObjectRef<String?>,
    dialog: DetectVideoDialog,
    infoRef: Ref.ObjectRef<MediaInfo?>,
    completion: Any? = null
): suspend CoroutineScope.() -> Unit = {
    val url = urlRef.element
    val record = if (url == null) null else withContext(Dispatchers.IO) {
        BrowserDB.getInstance().downloadDao().findByUrl(url)
    }
    if (record != null) {
        val state = when (record.state) {
            DownloadHelper.STATE_WAITING, DownloadHelper.STATE_RUNNING -> {
                DownloadHelper.cancelSegments(record.taskId)
                DownloadHelper.STATE_PAUSED
            }
            DownloadHelper.STATE_PAUSED, DownloadHelper.STATE_FAILED -> {
                DownloadHelper.enqueueFileDownload(
                    AppContext.application(), record.url, record.fileName, record.taskId, true, "", record.orgUrl
                )
                DownloadHelper.STATE_WAITING
            }
            else -> record.state
        }
        withContext(Dispatchers.Main) {
            infoRef.element?.flag = state
            if (dialog.activity != null && dialog.view != null) {
                dialog.requireBinding().rvVideos.adapter?.notifyDataSetChanged()
            }
        }
    }
}
