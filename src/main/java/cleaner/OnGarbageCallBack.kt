package cleaner

import garbage.ActivityRef

/** What the junk scan and clean steps report to the cleaner screen (GarbageActivity). */
interface OnGarbageCallBack : ActivityRef {
    fun updateCleanSize(value: Int, size: String, unit: String)
    fun showScanningState()
    fun addToTotalSize(sizeToAdd: Long)
    fun resetLottie0()
    fun resetLottie1()
    fun resetLottie2()
    fun showCleanResult(totalSize: Long)
}
