package app.weather

import app.analytics.AnalyticsReporter
import app.location2.LocationUtils
import com.x.secret.browser.ui.weather.WeatherActivity
import com.x.secret.browser.ui.weather.reloadWeather
import kotlinx.coroutines.delay

/**
 * Polls once a second until location is enabled, then reports it and reloads the weather.
 * Cancels the polling job and stops once the activity is gone.
 */
suspend fun LocationPermissionPoller(activity: WeatherActivity) {
    // First check comes one second after starting. The event and reload happen only after location
    // is seen enabled.
    delay(1000L)
    while (true) {
        if (activity.isActivityGone()) {
            // Leaving through here skips both the event and the reload.
            activity.pollJob?.cancel(null)
            return
        }
        if (LocationUtils.isLocationEnabled(activity)) break
        delay(1000L)
    }
    AnalyticsReporter.trackEvent("XB_GPS_Permission_Opened")
    WeatherActivity.reloadWeather(activity)
}
