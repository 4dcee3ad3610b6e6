/*
 * Builds the weather push content from the current conditions, a location, an hourly forecast list
 * and an optional icon URL. Three layouts are filled in one loop indexed 0 to 2: the stash view,
 * the main view and the hourly view. The index decides which views get theming, the hourly strip
 * and the downloaded background. The icon URL is loaded synchronously through Glide before the
 * loop, so the call waits until the image arrives or fails. On Android 12+ the stash view takes
 * the main view's place in the returned content.
 */
package notification

import android.app.PendingIntent
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.x.secret.browser.R
import app.context.AppContext
import app.core.SystemPropertyUtil
import app.weather.WeatherUtils
import java.text.SimpleDateFormat
import java.util.Date
import app.intents.PushIntents as PendingIntentFactory
import app.push2.Constants
import app.push2.NotifyContent
import weather.CityLocation
import weather.WeatherData

object WeatherNotifier {
    /**
     * hasWarning shows the tag icon and switches the intent's first argument to "1". A null
     * weatherData leaves every current-condition field at its layout default, but the hourly strip
     * is still filled from nextData.
     */
    fun buildWeatherNotification(
        hasWarning: Boolean, weatherLocation: CityLocation?, weatherData: WeatherData?,
        nextData: ArrayList<WeatherData?>?, weatherIcon: String
    ): NotifyContent {
        val dm = Build.VERSION.SDK_INT

        val context = AppContext.activeContext()
        val rv = RemoteViews(context.packageName, R.layout.notification_weather)
        val srv = RemoteViews(context.packageName, R.layout.notification_weather_stash)
        val mmv = RemoteViews(context.packageName, R.layout.notification_weather_hourly)

        // Padding is added on devices before Android 12 and on MIUI not running exactly 12, which
        // is the exact complement of the other notifiers' test. Only the stash and main views are
        // padded.
        if (dm < Build.VERSION_CODES.S || (SystemPropertyUtil.isMiuiRom() && dm != Build.VERSION_CODES.S)) {
            rv.setViewPadding(R.id.root, paddingPx, 0, paddingPx, 0)
            srv.setViewPadding(R.id.root, paddingPx, 0, paddingPx, 0)
        }
        var weatherBmp: Bitmap? = null
        // An empty URL skips loading, and any exception while loading leaves weatherBmp null, so
        // no background is set.
        if (weatherIcon.isNotEmpty()) {
            try {
                val weakReferenceBitmap =
                    Glide.with(context).asBitmap()
                        .load(weatherIcon)
                val displayMetrics = Resources.getSystem().displayMetrics
                // The target size is the full screen width by 222dp high; at density 2.75 on a
                // 1080px-wide screen that is 1080 by 610 (222 × 2.75 = 610.5, truncated).
                val futureTarget = weakReferenceBitmap.override(
                    displayMetrics.widthPixels, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        222.0f, Resources.getSystem().displayMetrics
                    ).toInt()
                ).submit()
                // get() waits on the calling thread until Glide delivers the bitmap or throws.
                weatherBmp = futureTarget.get()
            } catch (e: Exception) {
            }
        }
        // The index matters below: 0 is the stash view, 1 the main view and 2 the hourly view.
        val rvArray = arrayOf(srv, rv, mmv)
        for (i in rvArray.indices) {
            val rvS = rvArray[i]
            // The theme is applied only on Android 12+ and never to the hourly view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && i != 2) {
                applyWeatherTheme(context, rvS, weatherData, weatherLocation)
            }
            if (weatherData != null) {
                rvS.setTextViewText(R.id.tvTemp, weatherData.tempText)
                rvS.setTextViewText(R.id.tempUnit, WeatherUtils.getUnitSymbol())
                rvS.setViewVisibility(
                    R.id.iv_tag, if (weatherData.hasAtmosphericHazard() || hasWarning) View.VISIBLE else View.GONE
                )
                // A missing location shows an empty area name.
                val area = weatherLocation?.city ?: ""
                rvS.setTextViewText(R.id.tv_size, area)

                // On the hourly view, min 12 and max 20 at 3:45 PM give "12°/20° PM  03:45" in an
                // English locale, with the pattern's two spaces. The other views put the unit
                // symbol after each temperature instead of a bare degree sign.
                if (i == 2) {
                    val tempMin = weatherData.tempMinText
                    val tempMax = weatherData.tempMaxText
                    val time = SimpleDateFormat("a  hh:mm")
                    val curTime = time.format(Date())
                    val normalText = "$tempMin°/$tempMax° $curTime"
                    rvS.setTextViewText(R.id.tv_title, normalText)
                } else {
                    val normalText =
                        "${weatherData.tempMinText}${WeatherUtils.getUnitSymbol()}/${weatherData.tempMaxText}${WeatherUtils.getUnitSymbol()}"
                    rvS.setTextViewText(R.id.tv_title, normalText)
                }
                rvS.setImageViewResource(R.id.iv_app_logo, weatherData.iconRes)
                rvS.setTextViewText(
                    R.id.tvWeatherDesc, weatherData.weather?.getLocalizedMain() ?: ""
                )
            }
            // The hourly strip uses list entries 1 through 5, and entry 0 is never shown. A slot
            // is filled only when the list reaches its index, so a list of size 3 fills slots 1
            // and 2 and leaves 3 to 5 at their layout defaults.
            if (i == 2) {
                if (nextData != null && nextData.size > 1) {
                    // The timezone offset is split in two: whole hours go to getHourOfDay, and the
                    // leftover seconds are added to the timestamp in ms. For example, an offset of
                    // 19800 gives 5 hours and 1800 s, so 1,800,000 ms are added to dateTime ×
                    // 1000. A null dateTime counts as 0 and a null weatherData as offset 0.
                    rvS.setTextViewText(
                        R.id.tv_next1, "${WeatherUtils.getHourOfDay(
                        (weatherData?.timezoneOffset ?: 0) / 3600, (nextData[1]!!.dateTime ?: 0L) * 1000L + ((weatherData?.timezoneOffset ?: 0) % 3600) * 1000L)}H"
                    )
                    rvS.setTextViewText(R.id.tv_next1_desc, "${nextData[1]!!.tempText}°")
                    rvS.setImageViewResource(R.id.iv_notify_weather_logo_ext1, nextData[1]!!.iconRes)
                }
                if (nextData != null && nextData.size > 2) {
                    rvS.setTextViewText(
                        R.id.tv_next2, "${WeatherUtils.getHourOfDay(
                        (weatherData?.timezoneOffset ?: 0) / 3600, (nextData[2]!!.dateTime ?: 0L) * 1000L + ((weatherData?.timezoneOffset ?: 0) % 3600) * 1000L)}H"
                    )
                    rvS.setTextViewText(R.id.tv_next2_desc, "${nextData[2]!!.tempText}°")
                    rvS.setImageViewResource(R.id.iv_notify_weather_logo_ext2, nextData[2]!!.iconRes)
                }
                if (nextData != null && nextData.size > 3) {
                    rvS.setTextViewText(
                        R.id.tv_next3, "${WeatherUtils.getHourOfDay(
                        (weatherData?.timezoneOffset ?: 0) / 3600, (nextData[3]!!.dateTime ?: 0L) * 1000L + ((weatherData?.timezoneOffset ?: 0) % 3600) * 1000L)}H"
                    )
                    rvS.setTextViewText(R.id.tv_next3_desc, "${nextData[3]!!.tempText}°")
                    rvS.setImageViewResource(R.id.iv_notify_weather_logo_ext3, nextData[3]!!.iconRes)
                }
                if (nextData != null && nextData.size > 4) {
                    rvS.setTextViewText(
                        R.id.tv_next4, "${WeatherUtils.getHourOfDay(
                        (weatherData?.timezoneOffset ?: 0) / 3600, (nextData[4]!!.dateTime ?: 0L) * 1000L + ((weatherData?.timezoneOffset ?: 0) % 3600) * 1000L)}H"
                    )
                    rvS.setTextViewText(R.id.tv_next4_desc, "${nextData[4]!!.tempText}°")
                    rvS.setImageViewResource(R.id.iv_notify_weather_logo_ext4, nextData[4]!!.iconRes)
                }
                if (nextData != null && nextData.size > 5) {
                    rvS.setTextViewText(
                        R.id.tv_next5, "${WeatherUtils.getHourOfDay(
                        (weatherData?.timezoneOffset ?: 0) / 3600, (nextData[5]!!.dateTime ?: 0L) * 1000L + ((weatherData?.timezoneOffset ?: 0) % 3600) * 1000L)}H"
                    )
                    rvS.setTextViewText(R.id.tv_next5_desc, "${nextData[5]!!.tempText}°")
                    rvS.setImageViewResource(R.id.iv_notify_weather_logo_ext5, nextData[5]!!.iconRes)
                }
            }
            // Every view gets an intent built from the same arguments; hasWarning selects "1" or
            // "0".
            val requestCode = Constants.weatherRequestCode
            val notifyId = Constants.weatherNotifyId
            val intent: PendingIntent = PendingIntentFactory.getPendingIntent(
                if (hasWarning) "1" else "0", requestCode,
                notifyId + Constants.requestCodeBase, 0, notifyId
            )
            rvS.setOnClickPendingIntent(R.id.root, intent)
            // The background goes on the main and hourly views only, and only when Glide returned
            // a bitmap that is not recycled.
            if (i != 0) {
                if (weatherBmp != null && !weatherBmp.isRecycled) {
                    rvS.setImageViewBitmap(R.id.iv_notify_weather_bg, weatherBmp)
                }
            }
        }
        val content: NotifyContent
        // The hourly view always fills the first slot. On 12+ the stash view fills both remaining
        // slots; before 12 the main view does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            content = NotifyContent(
                Constants.weatherNotifyId,
                context.getString(R.string.notify_wth), mmv, srv, srv, "weather"
            )
        } else {
            content = NotifyContent(
                Constants.weatherNotifyId,
                context.getString(R.string.notify_wth), mmv, rv, rv, "weather"
            )
        }
        return content
    }

    /**
     * Applies the theme config to each of the five text views the loop writes, and does nothing
     * when themes are disabled.
     */
    private fun applyWeatherTheme(
        context: Context, rvS: RemoteViews, weatherData: WeatherData?,
        weatherLocation: CityLocation?
    ) {
        if (AppContext.isThemeEnabled()) {
            val config = AppContext.configFor(context)
            config.applyTheme(rvS, R.id.tvTemp)
            val config2 = AppContext.configFor(context)
            config2.applyTheme(rvS, R.id.tempUnit)
            val config3 = AppContext.configFor(context)
            config3.applyTheme(rvS, R.id.tv_size)
            val configFor = AppContext.configFor(context)
            configFor.applyTheme(rvS, R.id.tv_title)
            val configFor2 = AppContext.configFor(context)
            configFor2.applyTheme(rvS, R.id.tvWeatherDesc)
        }
    }

    /**
     * 12dp in pixels from the system display metrics, truncated, for example 33px at density 2.75;
     * it is set at object initialization, before any build call.
     */
    val paddingPx =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12.0f, Resources.getSystem().displayMetrics
        ).toInt()
}
