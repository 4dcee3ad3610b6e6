package fileopen

import android.content.Context
import android.text.format.DateUtils
import org.json.JSONArray
import org.json.JSONObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Text helpers of the download and video lists: dates, relative times and play lengths, plus
 * lookups of a key anywhere inside a JSON tree (site video extractors).
 */
object ByteFormatter {

    /** The day of [timeMillis] as a list section header, e.g. "March 5, 2026". */
    @JvmStatic
    fun formatDate(timeMillis: Long, context: Context): String =
        DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)

    /** [timeMillis] relative to now, e.g. "5 minutes ago". */
    @JvmStatic
    fun formatRelativeTime(timeMillis: Long): CharSequence = DateUtils.getRelativeTimeSpanString(timeMillis)

    /** A play length as "m:ss", or "h:mm:ss" from one hour on. */
    @JvmStatic
    fun formatMillis(millis: Long): String {
        val totalSeconds = (if (millis < 0) 0 else millis) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }

    /**
     * [timeMillis] in [format] (a DateFormat or a pattern); null when there is no format or the
     * pattern is not valid.
     */
    @JvmStatic
    fun formatDuration(timeMillis: Long, format: Any?): String? {
        val dateFormat = when (format) {
            is DateFormat -> format
            is String -> try {
                SimpleDateFormat(format, Locale.getDefault())
            } catch (e: IllegalArgumentException) {
                null
            }
            else -> null
        } ?: return null
        return dateFormat.format(Date(timeMillis))
    }

    /** The first value stored under [key] in [json] or any object nested in it, or null. */
    @JvmStatic
    fun getJsonValue(key: String, json: Any?): Any? {
        when (json) {
            is JSONObject -> {
                if (json.has(key)) return json.opt(key)
                val names = json.keys()
                while (names.hasNext()) {
                    val found = getJsonValue(key, json.opt(names.next()))
                    if (found != null) return found
                }
            }
            is JSONArray -> {
                for (i in 0 until json.length()) {
                    val found = getJsonValue(key, json.opt(i))
                    if (found != null) return found
                }
            }
        }
        return null
    }

    @JvmStatic
    fun findValue(key: String, json: Any?): Any? = getJsonValue(key, json)
}
