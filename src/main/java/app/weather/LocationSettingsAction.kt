/*
 * A no-argument action for the weather screen whose mode picks what it does. Mode 0 sends the user
 * to turn on location, and any other mode shows an interstitial ad and then closes the screen.
 * Because it implements () -> Unit, it can be passed wherever a plain callback is expected.
 */
package app.weather

import android.content.Intent
import android.text.TextUtils
import app.ads2.AdManager
import app.core.SystemPropertyUtil
import app.location2.LocationUtils
import app.tabs.ActionSwitchFunction
import com.x.secret.browser.ui.weather.WeatherActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class LocationSettingsAction(
    private val activity: WeatherActivity,
    private val mode: Int
) : () -> Unit {

    private fun runAction() {
        when (mode) {
            0 -> {
                if (!TextUtils.isEmpty(SystemPropertyUtil.getSystemProperty("ro.vivo.os.version"))) {
                    activity.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
                    activity.pollJob?.cancel(null)
                    // Any earlier poll is cancelled first so that only one
                    // LocationPermissionPoller runs. The new job is stored in pollJob so the
                    // poller can cancel it once the activity is gone.
                    activity.pollJob = activity.lifecycleScope.launch(block = { LocationPermissionPoller(activity) })
                } else {
                    // When that system property is empty, location is requested in-app through
                    // LocationUtils with the location event id instead of opening system settings.
                    LocationUtils.requestLocation(activity, ActionSwitchFunction.LOCATION_EVENT)
                }
            }
            else -> {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    AdManager.showInsert(
                        activity, "Ad_Weather_Insert",
                        false, false, null, false, 60
                    )
                    activity.finish()
                }
            }
        }
    }

    override fun invoke() {
        runAction()
    }
}
