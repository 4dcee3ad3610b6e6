/*
 * Routes a two-argument callback to a target held in ctaHandler, with the mode fixed at
 * construction choosing both the target's type and the action. Modes 1 to 3 cast both arguments to
 * strings and hand them to accept. accept then writes a JsonObject property, forwards to a
 * StringBiConsumer, or switches the video in a BrowseVideoActivity. Mode 4 passes a string and an
 * index to a popup's dismiss listener. Mode 5 reacts to a location-permission result in a weather
 * screen.
 */
package app.cloud

import android.view.View
import app.analytics.AnalyticsReporter
import app.browser.news.ItemPickerPopup
import app.location2.LocationUtils
import app.ui.binding.WeatherBinding
import app.util.StringBiConsumer
import app.weather.GpsPermissionDialog
import app.weather.LocationSettingsAction
import app.weather.WeatherUiCallback
import com.google.gson.JsonObject
import com.x.secret.browser.ui.file.BrowseVideoActivity
import com.x.secret.browser.ui.weather.WeatherActivity
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/** Two-argument callback whose behaviour is selected by [mode]. */
class DispatchFunction(val ctaHandler: Any?, val mode: Int) :
    Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    /**
     * Each mode expects its own argument types; a mismatch throws ClassCastException. Modes
     * outside 1 to 5 do nothing.
     */
    override fun invoke(obj1: Any?, obj2: Any?) {
        when (mode) {
            1 -> {
                accept(obj1 as String, obj2 as String)
            }
            2 -> {
                accept(obj1 as String, obj2 as String)
            }
            3 -> {
                accept(obj1 as String, obj2 as String)
            }
            4 -> {
                val uv = obj1 as String
                val pos = (obj2 as Number).toInt()
                // The listener is nullable, so a popup without one ignores the selection.
                val listener = (ctaHandler as ItemPickerPopup).dismissListener
                listener?.invoke(uv, pos)
            }
            5 -> {
                val perm = obj1 as Boolean
                val city = (ctaHandler as WeatherActivity)
                // An inactive activity is left untouched, so no dialog opens or view changes after
                // it is gone.
                if (!city.isInactive()) {
                    if (!perm) {
                        // Permission denied: reset the location state, offer the GPS settings
                        // dialog, and show the permission view (0 is View.VISIBLE).
                        city.locationState = 0
                        val newinstance = GpsPermissionDialog()
                        val onConfirm = LocationSettingsAction(city, 0)
                        newinstance.onConfirm = onConfirm
                        newinstance.show(city.supportFragmentManager)
                        AnalyticsReporter.trackEvent(AnalyticsReporter.INSTANCE, "XB_Perm_gps_show")
                        val weather = (city.binding!! as WeatherBinding)
                        weather.gpsPermissionView.visibility = 0
                    } else {
                        // Permission granted: request a location fix and hide the permission view
                        // (8 is View.GONE).
                        LocationUtils.requestLocation(city, WeatherUiCallback(city, 0))
                        val weather = (city.binding!! as WeatherBinding)
                        weather.gpsPermissionView.visibility = 8
                    }
                }
            }
        }
    }

    fun accept(actionId: String, videoUrl: String) {
        // accept can also be called directly, and then any mode other than 1 or 2 treats
        // ctaHandler as a BrowseVideoActivity.
        when (mode) {
            1 -> {
                (ctaHandler as JsonObject).addProperty(actionId, videoUrl)
            }
            2 -> {
                ((ctaHandler as Ref.ObjectRef<*>).element as StringBiConsumer).accept(actionId, videoUrl)
            }
            else -> {
                val act = ctaHandler as BrowseVideoActivity
                // Reload only when the URL differs, so passing the current video again does not
                // restart it.
                if (act.videoPath != videoUrl) {
                    // The playlist flag is true only when the action ID is exactly "TAB_PLAYLIST".
                    act.isPlaylist = actionId == "TAB_PLAYLIST"
                    act.videoPath = videoUrl
                    act.reloadVideo()
                }
            }
        }
    }
}
