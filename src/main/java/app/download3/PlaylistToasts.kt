package app.download3

import app.core.showToastResId
import com.x.secret.browser.R

// Main-thread steps of the playlist loader (M3u8Utils) when a playlist can't be read or fetched:
// each tells the user that the content could not be loaded.

internal fun ReadPlaylistTask() = showToastResId(R.string.failed_load_localhost)

internal fun PreloadErrorTask() = showToastResId(R.string.failed_load_localhost)

internal fun EmptyPlaylistTask() = showToastResId(R.string.failed_load_localhost)

internal fun FetchFallbackTask() = showToastResId(R.string.failed_load_localhost)

internal fun HandleLoadErrorTask() = showToastResId(R.string.failed_load_localhost)

// Main-thread steps of HlsDownloadTask.rewritePlaylist: the playlist has no lines, or no segment
// lines.

internal fun showPlaylistEmpty() = showToastResId(R.string.failed_load_localhost)

internal fun showNoSegments() = showToastResId(R.string.failed_load_localhost)
