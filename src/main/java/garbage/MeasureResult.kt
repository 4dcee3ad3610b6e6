package garbage

/** What DebugFlags.measureDirectory found under one folder: its file paths, their size and whether it holds an .obb. */
class MeasureResult {
    val paths: ArrayList<String> = ArrayList()
    var size: Long = 0L
    var hasObb: Boolean = false

    fun markObb() { hasObb = true }
}
