package format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the home header's weather line shows them. */
object TimeFormat {
    /** Today as weekday, month and day in the user's language, e.g. "Thu, Dec 17". */
    fun currentDate(): String = SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(Date())
}
