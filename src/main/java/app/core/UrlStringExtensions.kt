package app.core

/*
 * UrlUtils' helpers as String extensions, under the names the page client (VideoWebClient) uses.
 */

/** The last path segment of this URL, without query and fragment ("a/b/v.m3u8?x" gives "v.m3u8"). */
fun String.stripUrlSuffix(): String = UrlUtils.stripUrlSuffix(this)

/** The text after the last dot, "" when there is none. */
val String.fileExtension: String
    get() = UrlUtils.getFileExtension(this)

/** [fileExtension] in lower case, so "MP4" and "mp4" compare equal. */
val String.safeExtension: String
    get() = UrlUtils.getFileExtension(this).lowercase()

/** Whether this names a streaming playlist or segment (UrlUtils.isStreamUrl). */
val String.isStreamUrl: Boolean
    get() = UrlUtils.isStreamUrl(this)
