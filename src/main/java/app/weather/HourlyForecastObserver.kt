package app.weather

import app.api.ForecastItem
import com.x.secret.browser.ui.weather.WeatherActivity

class HourlyForecastObserver(val activity: WeatherActivity) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // No other view is updated from this list; a null value is passed straight to the adapter.
        val hourlyForecastList = value as ArrayList<ForecastItem>?

        val adapter = WeatherActivity.binding(activity).hourlyRecycler.adapter as HourlyForecastAdapter
        adapter.submitList(hourlyForecastList)
    }
}
