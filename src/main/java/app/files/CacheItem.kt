package app.files

/** One junk entry found by the scan: a file or folder with its size, shown under a group. */
open class CacheItem {
    var name: String? = null
    var label: String? = null
    var path: String? = null
    var size: Long = 0
    var type: Int = 0
    var selected: Boolean = true

    /** The bytes the row stands for, and how many files. */
    val totalBytes: Long get() = size
    var fileCount: Int = 0
    /** The files the row stands for (a junk row: its category's folders). */
    val trashItems = ArrayList<TrashItem>()
}
