/*
 * Looks up stored downloads that match the first media item's url and referer, then on the main
 * dispatcher either starts a download or shows a duplicate toast. The database query runs in the
 * caller's context, and only the branching runs on Main. Items that carry resources go through
 * downloadPlaylist with the fragment's current activity. Other items go through launchDownloadTask
 * with hostActivity.
 */
package app.tabs

import androidx.appcompat.app.AppCompatActivity
import app.core.showToastResId
import app.core4.DownloadFile
import app.download3.DownloadHelper
import app.ellerio.DownloadCallback
import app.video.MediaInfo
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Checks stored downloads for the first sniffed item, then starts its download on the main thread
suspend fun DatabaseItemCoroutine(item: ArrayList<MediaInfo>, hostActivity: AppCompatActivity, fragment: WebViewTabFragment) {
    val url = Ref.ObjectRef<String>()
    // A null url or referer falls back to an empty string, so the lookup always gets non-null
    // keys. The list must be non-empty, or item[0] throws.
    url.element = item[0].url ?: ""
    val id = Ref.ObjectRef<String>()
    id.element = item[0].referer ?: ""
    val dbObj = Ref.ObjectRef<List<DownloadFile>>()
    // The query runs before withContext, so it runs on whatever dispatcher the caller is using.
    dbObj.element = BrowserDB.migrations.getInstance().getGDao().findByUrlAndReferer(url.element, id.element)
    withContext(Dispatchers.Main) {
        // Only the first matching row is checked: no match, or status 4 on that row, lets the
        // download go ahead. Any other status counts as a duplicate.
        if (dbObj.element.isEmpty() || dbObj.element[0].status == 4) {
            if (item[0].resources != null) {
                val resources = item[0].resources
                if (resources != null) {
                    val activity = fragment.activity
                    // The activity is read again here because it may be null, finishing or
                    // destroyed by the time this runs on Main.
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                        // A zero duration is passed as null: 0L gives null, while 1500L passes
                        // 1500L.
                        DownloadHelper.downloadPlaylist(
                            activity as AppCompatActivity,
                            id.element,
                            url.element,
                            resources,
                            DownloadCallback.SNIFFER,
                            if (item[0].duration != 0L) item[0].duration else null
                        )
                    }
                }
            } else {
                // This path uses hostActivity, passes duration even when it is zero, and uses an
                // empty thumbnail when none is set.
                DownloadHelper.launchDownloadTask(
                    hostActivity,
                    DownloadCallback.SNIFFER,
                    item[0].thumbnail ?: "",
                    item[0].url ?: "",
                    item[0].duration
                )
            }
        } else {
            showToastResId(R.string.duplication_download)
        }
    }
}
