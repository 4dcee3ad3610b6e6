package app.download3

import android.view.View
import app.format.SizeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Started by DownloadTipsDialog.initViews with the target file: when the dialog was given no size
 * (0, shown as unknown) and the file is already on disk, its length is shown instead.
 */
internal suspend fun DownloadTipsDialog.get_download_info_full(file: File) {
    if (fileSize != 0L) return
    val length = withContext(Dispatchers.IO) { if (file.isFile) file.length() else 0L }
    if (length <= 0L) return
    withContext(Dispatchers.Main) {
        val binding = boundBinding ?: return@withContext
        fileSize = length
        binding.tvSize.text = SizeFormatter.formatSize(length)
        binding.tvSize.visibility = View.VISIBLE
    }
}
