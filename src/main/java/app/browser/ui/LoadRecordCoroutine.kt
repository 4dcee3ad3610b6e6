/*
 * Reads the URL and media item through shared Ref holders, so callers can set them before the
 * coroutine runs. The database query runs on the caller's dispatcher, and only the follow-up
 * switches to Main.
 */
package app.browser.ui

import app.core4.DownloadFile
import app.download3.DownloadHelper
import app.video.MediaInfo
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * 根据链接 url 查询数据库中的下载记录；查到时切到主线程：
 * 状态为 2 时调用 [DownloadHelper.cancelSegments]，否则重新发起下载。
 *
 * @param url 视频资源 URL。
 * @param fragment 关联的 [DetectVideoDialog] 实例，用于取得 Activity。
 * @param item 下载时使用的 [MediaInfo]。
 */
suspend fun loadRecord(
    url: Ref.ObjectRef<String>,
    fragment: DetectVideoDialog,
    item: Ref.ObjectRef<MediaInfo>,
) {
    val record = Ref.ObjectRef<DownloadFile?>()
    record.element = BrowserDB.getInstance().downloadFileDao().findByUrl(url.element)
    // When no record matches the URL, nothing happens.
    record.element?.let { file ->
        withContext(Dispatchers.Main) {
            if (file.status == 2) {
                DownloadHelper.cancelSegments(file.taskId)
            } else {
                // The restart uses the stored record's url and fileName, and it is skipped when
                // the fragment has no activity.
                val activity = fragment.getActivity()
                if (activity != null) {
                    DownloadHelper.download(
                        activity,
                        file.url,
                        file.fileName,
                        item.element,
                    )
                }
            }
        }
    }
}
