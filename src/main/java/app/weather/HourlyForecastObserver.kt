/*
 * Passes each hourly weather list, null included, straight to the hourly RecyclerView's
 * HourlyForecastAdapter through submitList.
 */
package app.weather

import weather.WeatherData
import com.x.secret.browser.ui.weather.WeatherActivity
import com.x.secret.browser.ui.weather.binding

class HourlyForecastObserver(val activity: WeatherActivity) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val hourlyForecastList = value as ArrayList<WeatherData>?

        val adapter = WeatherActivity.binding(activity).hourlyRecycler.adapter as HourlyForecastAdapter
        adapter.submitList(hourlyForecastList)
    }
}
