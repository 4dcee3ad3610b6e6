package app.download3

import app.video.VideoDetector
import com.blankj.utilcode.util.ToastUtils
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DownloadTipsDialog.fileExistsCheck(
    targetFilename: Ref.ObjectRef<String>,
) {
    // When name has a referer entry, the target is resolved under "/".
    val file = File(if (VideoDetector.referers[name] != null) {
        StringBuilder().append("").append('/').toString()
    } else {
        ""
    }, targetFilename.element)
    if (file.exists()) {
        ToastUtils.showLong(R.string.file_exist_tips)
    } else {
        val newName = Ref.ObjectRef<String>()
        // The name lookup runs on the caller's dispatcher. Only the dialog is shown on Main.
        newName.element = BrowserDB.getInstance().downloadDao().queryName(targetFilename.element)
        withContext(Dispatchers.Main){
            downloadTipsDialog(newName = newName, targetFilename = targetFilename)
        }
    }
}

/**
 * Ends fileExistsCheck on Main: when a stored download already has the name (newName holds it) the
 * user is told so; otherwise the name field takes it, without the extension confirmDownload adds.
 */
internal fun DownloadTipsDialog.downloadTipsDialog(
    newName: Ref.ObjectRef<String>,
    targetFilename: Ref.ObjectRef<String>,
) {
    if (newName.element.isNotEmpty()) {
        ToastUtils.showLong(R.string.filename_already_exists)
    } else {
        boundBinding?.tvName?.text = File(targetFilename.element).nameWithoutExtension
    }
}
