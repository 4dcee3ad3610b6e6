/*
 * Shows or hides the weather activity's tip bar from a forecast result. Nothing happens once the
 * activity is gone, and a null result or an empty item list hides the bar. Otherwise the bar shows
 * the headline of one item chosen at random.
 */
package app.weather

import android.view.View
import app.api.ForecastResult
import com.x.secret.browser.ui.weather.WeatherActivity
import com.x.secret.browser.ui.weather.binding

class ForecastTipObserver(val activity: WeatherActivity) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val forecastResult = value as ForecastResult?
        if (this.activity.isActivityGone()) {
            return
        }

        val tipsList = forecastResult?.items

        if (tipsList != null && tipsList.isNotEmpty()) {
            WeatherActivity.binding(activity).tipLayout.visibility = View.VISIBLE
            // Shows one randomly picked tip
            WeatherActivity.binding(activity).tipText.text =
                tipsList[kotlin.random.Random.Default.nextInt(tipsList.size)].headline
            // A TextView must be selected for marquee ellipsizing to scroll its text.
            WeatherActivity.binding(activity).tipText.isSelected = true
        } else {
            WeatherActivity.binding(activity).tipLayout.visibility = View.GONE
        }
    }
}
