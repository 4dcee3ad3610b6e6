/*
 * Receives a list of daily weather entries, hands it to the daily RecyclerView's
 * DailyForecastAdapter, and fills the weather activity's summary views from the first entry.
 * Sunrise, sunset and a min/max range with WeatherUtils.unitSymbol are copied as text. The
 * duration text gets enlarged unit letters, and the precipitation value gets a smaller percent
 * sign.
 */
package app.weather

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import app.ui.binding.WeatherBinding
import com.x.secret.browser.ui.weather.WeatherActivity
import com.x.secret.browser.ui.weather.binding
import weather.WeatherData

class DailyForecastObserver(val activity: WeatherActivity) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val dailyForecastList = value as ArrayList<WeatherData>?

        val adapter = WeatherActivity.binding(activity).dailyRecycler.adapter as DailyForecastAdapter
        // The list is submitted even when null or empty; in that case the summary views below keep
        // whatever they showed before.
        adapter.submitList(dailyForecastList)

        if (dailyForecastList != null && dailyForecastList.size > 0) {
            (activity.boundBinding as WeatherBinding?)!!.sunriseText.text = dailyForecastList[0].sunriseTime
            (activity.boundBinding as WeatherBinding?)!!.sunsetText.text = dailyForecastList[0].sunsetTime
            (activity.boundBinding as WeatherBinding?)!!.tempRangeText.text =
                dailyForecastList[0].tempMinText + WeatherUtils.unitSymbol + "/" + dailyForecastList[0].tempMaxText + WeatherUtils.unitSymbol

            // When sys is null the safe call yields null, and toString() on that null gives the
            // text "null".
            val durationString1: String = dailyForecastList[0].sys?.formatDuration().toString()
            val durationString = SpannableString(durationString1)

            // Sets 18 dp on the two characters ending at the first "H", the one before it and the
            // H itself; in "10H" the H sits at index 2, so the span covers indices 1 to 3, that is
            // "0H".
            val hours = durationString.indexOf("H")
            if (hours != -1) {
                durationString.setSpan(
                    AbsoluteSizeSpan(18, true),
                    hours - 1, hours + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // The same styling goes to the first "M"; only the first occurrence of each letter is
            // styled.
            val minutes = durationString.indexOf("M")
            if (minutes != -1) {
                durationString.setSpan(
                    AbsoluteSizeSpan(18, true),
                    minutes - 1, minutes + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            (activity.boundBinding as WeatherBinding?)!!.durationText.text =
                durationString

            val percentText = SpannableStringBuilder()
            val percent: String = dailyForecastList[0].precipitationPercent
            percentText.append(percent)
            val sizeSpan = AbsoluteSizeSpan(13, true)
            // start is read after the value is appended, so the 13 dp span covers only " %"; "40"
            // gives start 2 and a span over indices 2 to 4 of "40 %".
            val start = percentText.length
            percentText.append(" %")
            percentText.setSpan(sizeSpan, start, percentText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            (activity.boundBinding as WeatherBinding?)!!.precipitationText.text =
                SpannedString(percentText)
        }
    }
}
