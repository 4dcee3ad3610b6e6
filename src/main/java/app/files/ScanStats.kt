package app.files

/**
 * The result of one junk scan (kept in DebugFlags.scanStats). The parts that hold lists give the
 * live size, so cleaned paths removed from them (ScanFinishCoroutine) lower the total.
 */
class ScanStats {
    var cacheSize: Long = 0L
    var systemSize: Long = 0L
    var thumbSize: Long = 0L
    var otherSize: Long = 0L
    var apkList: ApkList? = null
    var junkGroup: JunkGroup? = null
    var trashList: TrashList? = null
    var junkAppGroup: JunkAppGroup? = null
    var junkSelection: JunkSelection? = null

    val totalSize: Long
        get() = (junkGroup?.getTotalSize() ?: cacheSize) + (trashList?.totalSize ?: systemSize) +
            (junkSelection?.let { it.selected?.size ?: 0L } ?: thumbSize) +
            (junkAppGroup?.sumSize() ?: otherSize) + (apkList?.totalSize ?: 0L)

    fun totalSize(): Long = totalSize
}
