package garbage

import format.ReadableSize
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** A byte count as the cleaner shows it: a number (ratio) and its unit (key), e.g. 1536 bytes is 1.5 "KB". */
class CacheSizeStat(@JvmField val ratio: Double, @JvmField val key: String) {
    val size: Double get() = ratio

    /** The number with one decimal, or "0" for nothing. */
    fun format(): String =
        DecimalFormat(if (ratio <= 0.0) "0" else "0.0", DecimalFormatSymbols(Locale.ENGLISH)).format(ratio)

    companion object {
        @JvmStatic
        fun of(bytes: Long): CacheSizeStat {
            val size = ReadableSize.of(bytes)
            return CacheSizeStat(size.value, size.unit)
        }
    }
}
