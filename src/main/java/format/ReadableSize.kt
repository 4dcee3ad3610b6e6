package format

import java.util.Locale

/** A byte count in the largest unit (B, KB, MB, GB, TB) that keeps it at 1 or more, for showing. */
object ReadableSize {
    class Size(@JvmField val value: Double, @JvmField val unit: String)

    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    @JvmStatic
    fun of(bytes: Long): Size {
        var value = if (bytes < 0) 0.0 else bytes.toDouble()
        var index = 0
        while (value >= 1024 && index < units.size - 1) {
            value /= 1024
            index++
        }
        return Size(value, units[index])
    }

    /** Whole bytes without decimals, larger units with one. */
    @JvmStatic
    fun format(size: Size): String =
        if (size.unit == "B") size.value.toLong().toString() else String.format(Locale.US, "%.1f", size.value)

    @JvmStatic
    fun isBlank(text: String?): Boolean = text == null || text.isBlank()
}
