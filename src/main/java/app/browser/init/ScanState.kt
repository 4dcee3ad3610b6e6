package app.browser.init

import android.provider.MediaStore
import app.context.AppContext

/**
 * Splits the used storage into the deep-link ring's four arcs, each a fraction of [totalBytes]:
 * images, videos, audio (sizes from MediaStore) and everything else that is used. Fills [out] in
 * that order; reads the media store, so it runs off the main thread.
 */
internal fun ScanState(totalBytes: Long, freeBytes: Long, out: MutableList<Float?>) {
    out.clear()
    if (totalBytes <= 0L) return
    val used = (totalBytes - freeBytes).coerceAtLeast(0L)
    val media = listOf(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
    ).map { uri -> mediaSize(uri).coerceAtMost(used) }
    var rest = used
    for (size in media) {
        val part = size.coerceAtMost(rest)
        rest -= part
        out.add(part.toFloat() / totalBytes)
    }
    out.add(rest.toFloat() / totalBytes)
}

private fun mediaSize(uri: android.net.Uri): Long {
    return try {
        AppContext.getContext().contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.SIZE), null, null, null)
            ?.use { cursor ->
                var sum = 0L
                while (cursor.moveToNext()) sum += cursor.getLong(0)
                sum
            } ?: 0L
    } catch (e: Exception) {
        0L
    }
}
