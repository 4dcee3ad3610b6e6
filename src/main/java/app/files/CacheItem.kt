package app.files

/** One junk entry found by the scan: a file or folder with its size, shown under a group. */
open class CacheItem {
    var name: String? = null
    var label: String? = null
    var path: String? = null
    var size: Long = 0
    var type: Int = 0
    var selected: Boolean = true
}
