package app.files

/** One ad-junk category of a scan (a cacheType of the ad rules): its size, file count and folders. */
class JunkCategory(var name: String) {
    var icon: String? = null
    /** The rules' cacheType this category gathers. */
    var type: String? = null
    var size: Long = 0L
    var fileCount: Int = 0
    /** The folders found for the category, one JunkItem each. */
    val items = ArrayList<JunkItem>()
}
