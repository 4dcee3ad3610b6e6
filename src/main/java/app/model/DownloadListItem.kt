package app.model

/** A row of the Files tab list; its count() is the row's view type (0 header, 1 file, 2 next button). */
typealias DownloadListItem = app.core4.Countable

/** The storage header card at the top of the Files tab list (count() 0), holding [key]. */
fun DownloadHeaderItem(key: Long): app.download2.DownloadItemKey =
    app.download2.DownloadItemKey().also { it.value = key }
