package app.common

import app.filetype.CategoryExtensions
import app.filetype.FileType
import com.x.secret.browser.R

/**
 * The icon of a file in the download and file lists. [name] may be a file name, a bare extension,
 * a MIME type or a category word ("video", "audio", ...); "m3u8" (an HLS download) has its own
 * icon, and anything not recognised gets the generic file icon.
 */
object FileIcons {
    @JvmStatic
    fun iconFor(name: String?): Int {
        val key = name?.trim()?.lowercase() ?: return R.drawable.ic_file_unknown
        if (key == "m3u8" || key.endsWith(".m3u8")) return R.drawable.ic_file_m3u8
        // A MIME type: its top-level type decides, apart from the APK package type.
        if (key.contains('/')) {
            return when {
                key == "application/vnd.android.package-archive" -> R.drawable.ic_file_apk
                key.startsWith("video/") -> R.drawable.ic_file_video
                key.startsWith("image/") -> R.drawable.ic_file_image
                key.startsWith("audio/") -> R.drawable.ic_file_audio
                else -> iconFor(key.substringAfterLast('/'))
            }
        }
        when (key) {
            "video" -> return R.drawable.ic_file_video
            "img", "image", "picture" -> return R.drawable.ic_file_image
            "audio", "music" -> return R.drawable.ic_file_audio
            "doc", "document" -> return R.drawable.ic_file_doc
            "apk" -> return R.drawable.ic_file_apk
            "zip", "archive" -> return R.drawable.ic_file_zip
        }
        val extension = key.substringAfterLast('.')
        for (type in FileType.values()) {
            if (CategoryExtensions(type).contains(extension)) return iconForType(type)
        }
        return R.drawable.ic_file_unknown
    }

    private fun iconForType(type: FileType): Int = when (type) {
        FileType.VIDEO -> R.drawable.ic_file_video
        FileType.IMG -> R.drawable.ic_file_image
        FileType.AUDIO -> R.drawable.ic_file_audio
        FileType.DOC -> R.drawable.ic_file_doc
        FileType.APK -> R.drawable.ic_file_apk
        FileType.ZIP -> R.drawable.ic_file_zip
        else -> R.drawable.ic_file_unknown
    }
}
