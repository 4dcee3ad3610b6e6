package app.cloud

import android.view.View
import androidx.appcompat.widget.z3_2
import app.analytics.AnalyticsReporter
import app.browser.news.ItemPickerPopup
import app.errors.ErrorCollector
import app.errors.ErrorReportState
import app.errors.ReportFormatters
import app.location2.LocationUtils
import app.ui.binding.WeatherBinding
import app.util.StringBiConsumer
import app.weather.GpsPermissionDialog
import app.weather.LocationSettingsAction
import app.weather.WeatherUiCallback
import com.facebook.k0_2
import com.facebook.FacebookSdk
import com.google.gson.JsonObject
import com.x.secret.browser.ui.file.BrowseVideoActivity
import com.x.secret.browser.ui.weather.WeatherActivity
import java.util.regex.PatternSyntaxException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/** Two-argument callback whose behaviour is selected by [mode]. */
class DispatchFunction(val ctaHandler: Any?, val mode: Int) :
    Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    /**
     * Each mode expects its own argument types; a mismatch throws ClassCastException.
     */
    override fun invoke(obj1: Any?, obj2: Any?) {
        when (mode) {
            0 -> {
                val runnable = k0_2(5, obj2 as Int?, ctaHandler as List<*>)
                try {
                    FacebookSdk.getExecutor().execute(runnable)
                } catch (e: Exception) {}
            }
            // Modes 1 to 3 all go through accept, which branches on mode again.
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
                val uv = obj1 as View
                val pos = (obj2 as Number).toInt()
                val listener = (ctaHandler as ItemPickerPopup).dismissListener
                listener?.invoke(uv, pos)
            }
            5 -> {
                val perm = obj1 as Boolean
                val city = (ctaHandler as WeatherActivity)
                // Nothing is shown or changed once the activity is inactive.
                if (!city.isInactive()) {
                    if (!perm) {
                        city.locationState = 0
                        val newinstance = GpsPermissionDialog()
                        val onConfirm = LocationSettingsAction(city, 0)
                        newinstance.onConfirm = onConfirm
                        newinstance.show(city.supportFragmentManager)
                        AnalyticsReporter.trackEvent(AnalyticsReporter.INSTANCE, "XB_Perm_gps_show")
                        val weather = (city.binding!! as WeatherBinding)
                        // 0 is View.VISIBLE and 8 is View.GONE.
                        weather.gpsPermissionView.visibility = 0
                    } else {
                        LocationUtils.requestLocation(city, WeatherUiCallback(city, 0))
                        val weather = (city.binding!! as WeatherBinding)
                        weather.gpsPermissionView.visibility = 8
                    }
                }
            }
            6 -> {
                val e = obj1 as Exception
                val trans = obj2 as () -> Any?
                if (e is PatternSyntaxException) {
                    (ctaHandler as ErrorCollector).report(
                        IllegalArgumentException("Invalid regex " +
                            "pattern '${e.pattern}'."
                        )
                    )
                } else {
                    trans()
                }
            }
            else -> {
                // Any mode outside 0 to 6 lands here.
                val e = obj1 as List<*>
                val itt = obj2 as List<*>
                val f = ctaHandler as z3_2
                // Clearing first makes each call replace both lists rather than append to them.
                val g = (f.c as MutableList<Any?>)
                g.clear()
                val cfgp = e.toList()
                g.addAll(cfgp)

                val c = (f.d as MutableList<Any?>)
                c.clear()
                val ups = itt.toList()
                c.addAll(ups)

                val res = f.g as ErrorReportState
                // Counts use the full list sizes, while the texts show at most the first 25
                // entries. For example, 40 errors give errorCount 40 and an errorsText of 25
                // lines.
                val totalsize = (f.c as MutableList<*>).size
                val lastErrors = "Last 25 errors:\n" + 
                    ((f.c as MutableList<*>).take(25)).joinToString("\n",
                    transform = ReportFormatters.ERROR
                )
                val totalwarns = c.size
                val lastWarns = "Last 25 warnings:\n" + 
                    (c.take(25)).joinToString("\n",
                    transform = ReportFormatters.WARNING
                )

                // The first state flag is kept from the current state.
                val real = res.copy(
                    errorCount = totalsize,
                    warningCount = totalwarns,
                    errorsText = lastErrors,
                    warningsText = lastWarns
                )
                f.s(real)
            }
        }
    }

    fun accept(actionId: String, videoUrl: String) {
        when (mode) {
            1 -> {
                (ctaHandler as JsonObject).addProperty(actionId, videoUrl)
            }
            2 -> {
                ((ctaHandler as Ref.ObjectRef<*>).element as StringBiConsumer).accept(actionId, videoUrl)
            }
            else -> {
                val act = ctaHandler as BrowseVideoActivity
                // The same URL sent again, even from another tab, neither reloads nor changes
                // isPlaylist.
                if (act.videoPath != videoUrl) {
                    act.isPlaylist = actionId == "TAB_PLAYLIST"
                    act.videoPath = videoUrl
                    act.reload()
                }
            }
        }
    }
}
