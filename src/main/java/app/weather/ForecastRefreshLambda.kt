/*
 * Coroutine body that waits 500 ms, then turns off the weather activity's loading state, skipping
 * that step if the activity is already gone.
 */
package app.weather

import com.x.secret.browser.ui.weather.WeatherActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ForecastRefreshLambda(val activity: WeatherActivity) : suspend (CoroutineScope) -> Unit {

    /** The form WeatherActivity.onResume launches: (activity, completion). */
    constructor(activity: WeatherActivity, completion: Any?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        delay(500L)
        if (!this.activity.isActivityGone()) {
            WeatherActivity.setLoading(activity, false)
        }
    }
}
