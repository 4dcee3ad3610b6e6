package app.model

/** A row of the Files tab list; its count() is the row's view type (0 header, 1 file, 2 next button). */
typealias DownloadListItem = app.core4.Countable

/** The storage header card at the top of the Files tab list: a KindValue of kind [key] (0), as the adapter reads it. */
fun DownloadHeaderItem(key: Long): app.core4.KindValue = app.core4.KindValue(key.toInt())
