package app.browser.ui

import app.math2.MiscUtils2
import app.video.MediaInfo
import app.video.VideoDetector
import com.x.secret.browser.db.BrowserDB
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows a toast when [fileName] already exists on disk; otherwise looks up
 * stored records with that name and updates [holder] on the main thread.
 */
public suspend fun downloadImage(adapter: VideoResultsAdapter, holder: ImageItemViewHolder, fileName: String) {
    // The directory depends on whether the item's URL has a referer entry; the holder's layout
    // position must still index adapter.items.
    val dir = if (VideoDetector.referers[
            (adapter.items[holder.layoutPosition] as MediaInfo).url] != null
    ) {
        MiscUtils2.appendCharAndReturn(StringBuilder(), "", '/')
    } else ""
    // An existing file ends here with a toast, and the database query is skipped.
    if (File(dir, fileName).exists()) {
        com.blankj.utilcode.util.ToastUtils.showLong(2131821712)
        return
    }
    val list = listOfNotNull(BrowserDB.getInstance().downloadDao().findByFileName(fileName))
    // The query runs on the caller's context; only the view update moves to the main thread.
    withContext(Dispatchers.Main) {
        checkEmptyList(list, holder, fileName)
    }
}
