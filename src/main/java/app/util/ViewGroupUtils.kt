package app.util

object ViewGroupUtils {
    /**
     * Looks [value] up among the first [size] entries of the sorted [keys]: its index, or the
     * inverted (inv()) index where it would be inserted when absent.
     */
    @JvmStatic
    fun binarySearch(size: Int, value: Int, keys: IntArray): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val midValue = keys[mid]
            when {
                midValue < value -> low = mid + 1
                midValue > value -> high = mid - 1
                else -> return mid
            }
        }
        return low.inv()
    }
}
