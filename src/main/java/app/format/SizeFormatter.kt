package app.format

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import app.context.AppContext
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Sizes in bytes as text ("1.5 GB"), or split into a number and a unit label, plus the device's
 * storage and memory figures the size screens show.
 */
object SizeFormatter {
    private val units = arrayOf("B", "K", "M", "G", "T")

    /** A size split into [weight] in units of [label] ("GB" or "G"). */
    class SizeInfo(@JvmField val weight: Double, @JvmField val label: String)

    /** Picks the largest unit (base 1024) that keeps the number at 1 or more. */
    @JvmStatic
    fun formatSize(bytes: Long, withB: Boolean): SizeInfo {
        var value = bytes.toDouble().coerceAtLeast(0.0)
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        val label = if (unit == 0) "B" else if (withB) units[unit] + "B" else units[unit]
        return SizeInfo(value, label)
    }

    @JvmStatic
    fun format(bytes: Long, withB: Boolean): SizeInfo = formatSize(bytes, withB)

    /** The size as text with up to two decimals, e.g. "512 B", "1.5 MB", "48 GB". */
    @JvmStatic
    fun formatSize(bytes: Long): String {
        val info = formatSize(bytes, true)
        return DecimalFormat("0.##", DecimalFormatSymbols(Locale.ENGLISH)).format(info.weight) + " " + info.label
    }

    @JvmStatic
    fun format(bytes: Long): String = formatSize(bytes)

    @JvmStatic
    fun formatBytes(bytes: Long): String = formatSize(bytes)

    /** Bytes of the data partition. */
    @JvmStatic
    fun totalStorage(): Float = StatFs(Environment.getDataDirectory().path).totalBytes.toFloat()

    @JvmStatic
    fun freeStorage(context: Context): Float = StatFs(Environment.getDataDirectory().path).availableBytes.toFloat()

    /** Bytes of memory the system can still give to apps. */
    @JvmStatic
    fun freeMemory(context: Context): Float {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info.availMem.toFloat()
    }

    /** Total bytes of memory. */
    @JvmStatic
    fun totalMemory(): Float {
        val info = ActivityManager.MemoryInfo()
        val context = AppContext.get()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info.totalMem.toFloat()
    }
}
