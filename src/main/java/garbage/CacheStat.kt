package garbage

class CacheStat(
    timestamp: Long
) {

    var ratio: kotlin.Double = 0.0

    var suffix: kotlin.String = ""

    val timestamp: kotlin.Long = timestamp

    override fun equals(other: Any?): kotlin.Boolean {
        if (this === other) return true

        if (other !is CacheStat) return false

        // compareTo rather than == makes NaN equal to itself and 0.0 differ from -0.0, matching
        // Double.hashCode below.
        if (ratio.compareTo(other.ratio) != 0) return false
        if (suffix != other.suffix) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        var result = ratio.hashCode()
        result = 31 * result + suffix.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): kotlin.String {
        return ""
    }


    /** The unit the ratio is in (B, KB, MB, ...). */
    val unit: kotlin.String get() = suffix

    companion object {
        /** The byte count as a number and its unit. */
        @JvmStatic
        fun sizeOf(bytes: kotlin.Long): CacheStat {
            val size = CacheSizeStat.of(bytes)
            return CacheStat(bytes).also {
                it.ratio = size.ratio
                it.suffix = size.key
            }
        }

        /** The number as the cleaner shows it: one decimal, or "0". */
        @JvmStatic
        fun valueText(stat: CacheStat): kotlin.String = CacheSizeStat(stat.ratio, stat.suffix).format()
    }
}
