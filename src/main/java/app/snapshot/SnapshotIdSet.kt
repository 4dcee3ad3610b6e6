/*
 * Stores a set of ints immutably in three parts. Ids from lowerBound to lowerBound+63 are bits of
 * lowBits, the next 64 are bits of highBits, and ids below lowerBound sit in the sorted array
 * belowBound. get tests whichever part covers the id, set returns either this or a new instance,
 * and iteration walks the parts in ascending order, which toString uses to list the ids.
 */
package app.snapshot

import java.util.Arrays

/**
 * A persistent set of snapshot ids.
 */
class SnapshotIdSet(
    @JvmField val highBits: Long,
    @JvmField val lowBits: Long,
    @JvmField val lowerBound: Int,
    @JvmField val belowBound: IntArray?
) : Iterable<Int> {

    /**
     * Offsets of 128 or more lie above the window and are always absent. Negative offsets fall to
     * a binary search, which depends on belowBound staying sorted.
     */
    fun get(value: Int): Boolean {
        val offset = value - lowerBound
        return when {
            offset in 0..63 -> (1L shl offset) and lowBits != 0L
            offset in 64..127 -> (1L shl (offset - 64)) and highBits != 0L
            offset > 0 -> false
            else -> belowBound?.let { belowBound ->
                Arrays.binarySearch(belowBound, value) >= 0
            } ?: false
        }
    }

    /**
     * Adds id 1 to this set of ids.
     */
    fun set(): SnapshotIdSet {
        // The id is fixed at 1, so the branch taken depends only on lowerBound. On EMPTY the
        // offset is 1, and the result has lowBits 0b10.
        val value = 1
        val offset = value - lowerBound
        val lowBits = this.lowBits
        val highBits = this.highBits
        if (offset in 0..63) {
            val bit = 1L shl offset
            if (lowBits and bit == 0L)
                return SnapshotIdSet(highBits, lowBits or bit, lowerBound, this.belowBound)
            return this
        }
        if (offset in 64..127) {
            val bit = 1L shl (offset - 64)
            if (highBits and bit == 0L)
                return SnapshotIdSet(highBits or bit, lowBits, lowerBound, this.belowBound)
            return this
        }
        val belowBound = this.belowBound
        // Reached only when lowerBound is -127 or lower. If highBits is empty, the first pass
        // resets the window to 0. Otherwise it moves highBits down, and lowerBound, raised by 64,
        // is still negative. The second pass then finds highBits empty and resets. Either way the
        // retry sees lowerBound 0 with both words clear, sets bit 1 and recurses no further.
        if (offset >= 128) {
            if (!get(value)) {
                // Moves whole 64-bit words into belowBound until the bit window starts at 0,
                // then tries again.
                var newHighBits = highBits
                var newLowBits = lowBits
                var newLowerBound = lowerBound
                var newBelowBound: ArrayList<Int>? = null
                while (newLowerBound < 0) {
                    if (newLowBits != 0L) {
                        if (newBelowBound == null) {
                            val list = ArrayList<Int>()
                            if (belowBound != null) {
                                for (element in belowBound) list.add(element)
                            }
                            newBelowBound = list
                        }
                        for (bitOffset in 0 until 64) {
                            if (newLowBits and (1L shl bitOffset) != 0L) {
                                // The appended ids lie below the old window and above every
                                // earlier belowBound entry, so the list stays sorted.
                                newBelowBound.add(bitOffset + newLowerBound)
                            }
                        }
                    }
                    if (newHighBits == 0L) {
                        newLowBits = 0L
                        newLowerBound = 0
                        break
                    }
                    newLowerBound += 64
                    newLowBits = newHighBits
                    newHighBits = 0L
                }
                return SnapshotIdSet(
                    newHighBits,
                    newLowBits,
                    newLowerBound,
                    newBelowBound?.toIntArray() ?: belowBound
                ).set()
            }
            return this
        }
        if (belowBound == null)
            return SnapshotIdSet(highBits, lowBits, lowerBound, intArrayOf(value))
        val index = Arrays.binarySearch(belowBound, value)
        if (index >= 0) return this
        // For belowBound [0, 5] and value 1, binarySearch returns -2, which gives insertion index
        // 1 and the new array [0, 1, 5].
        val insertionIndex = -(index + 1) // inverse binarySearch
        val targetSize = belowBound.size + 1
        return SnapshotIdSet(
            highBits,
            lowBits,
            lowerBound,
            IntArray(targetSize) { idx ->
                when (idx) {
                    insertionIndex -> value // insertion
                    in 0 until insertionIndex -> belowBound[idx] // before the insertion point
                    else -> belowBound[idx - 1] // past the insertion point
                }
            }
        )
    }

    /**
     * The order is ascending because every belowBound id is under lowerBound and every lowBits id
     * comes before every highBits id.
     */
    override fun iterator(): Iterator<Int> = sequence {
        val belowBound = belowBound
        if (belowBound != null) {
            for (element in belowBound) yield(element)
        }
        if (lowBits != 0L) {
            for (index in 0 until 64) {
                if (lowBits and (1L shl index) != 0L) yield(index + lowerBound)
            }
        }
        if (highBits != 0L) {
            for (index in 0 until 64) {
                if (highBits and (1L shl index) != 0L) yield(index + 64 + lowerBound)
            }
        }
    }.iterator()

    override fun toString(): String {
        val set = this.map { it.toString() }
        // A limit of -1 lists every id without truncation, and the prefix comes from Any's
        // toString.
        return super.toString() + " [" + set.joinToString(prefix = "", postfix = "", limit = -1, truncated = "...") + "]"
    }

    companion object {

        /**
         * An empty set of snapshot Ids.
         */
        @JvmField
        val EMPTY = SnapshotIdSet(highBits = 0L, lowBits = 0L, lowerBound = 0, belowBound = null)
    }
}
