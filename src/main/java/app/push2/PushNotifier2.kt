/*
 * Decides whether a push notification of a given type may be shown now, builds it, posts it and
 * records when it was sent. sendPush first checks notification permission, then, unless forced,
 * runs a per-type gate built from KeyValueStore timestamps, day-of-month marks and hour windows,
 * followed by a shared check on screen orientation, app state and a five-minute gap between
 * pushes. It then asks a type-specific builder for a NotifyContent; for weather it may fetch and
 * cache warnings, a background city and the forecast. The result is wrapped in a
 * NotificationBuilder with a delete intent and layouts chosen by SDK level, posted, and the screen
 * is woken briefly if it was off. createTextBitmap and the dark-mode helpers are standalone
 * utilities that share no state with the push path.
 */
package app.push2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Build
import android.os.PowerManager
import android.text.StaticLayout
import android.text.TextPaint
import app.analytics.AnalyticsReporter
import app.analytics.pushShowTracker
import app.analytics.PushShowRecorder
import app.ads2.AdManager
import app.api.ApiClient
import app.api.ApiResponse
import app.api.CityInfo
import app.api.ForecastItem
import app.api.ForecastResult
import app.api.WeatherInfo2
import app.context.AppContext
import app.core.KeyValueStore
import app.core.SystemPropertyUtil
import app.device.DeviceState
import app.location2.LocationUtils
import app.notifycompat.NotificationBuilder
import compat.NotificationCompatHelper
import app.push.PermissionHelper
import app.weather.WeatherUtils
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.push.receiver.NotifyCleanReceiver
import kotlinx.coroutines.Dispatchers
import notification.BoostTaskNotifier
import notification.CleanPushBuilder
import notification.DeepLinkPush
import notification.FortunePushBuilder
import notification.NewsPushBuilder
import notification.RamPushBuilder
import notification.StoryPushBuilder
import notification.UninstallNotifier
import notification.VideoPushBuilder
import notification.WeatherNotifier
import notification.XPush
import java.util.Calendar

/**
 * Stateless apart from coolDown; every gate and timestamp lives in KeyValueStore, so the decisions
 * survive process restarts.
 */
object PushNotifier2 {

    /**
     * Set to true the first time a push passes its type gate but fails only the shared cooldown
     * check, and cleared whenever a non-forced push passes both checks, so the "cd" failure event
     * is reported once per run of blocked attempts instead of on every call.
     */
    @JvmField
    var coolDown: Boolean = false

    init {
        kotlinx.coroutines.MainScope()
    }

    /**
     * Renders text into a tightly sized ARGB_8888 bitmap whose width is the measured text width
     * rounded up. With useFullHeight the bitmap is as tall as the StaticLayout. Otherwise it is
     * one line tall (descent minus ascent) and the text is shifted so that the line's ascent sits
     * on the bitmap's top edge. An empty text measures 0 wide, and Bitmap.createBitmap rejects a
     * zero width with an IllegalArgumentException.
     */
    @JvmStatic
    fun createTextBitmap(
        text: String,
        textColor: Int,
        textSize: Int,
        typeface: Typeface?,
        useFullHeight: Boolean
    ): Bitmap {
        val paint = TextPaint(1).apply {
            this.typeface = typeface
            color = textColor
            this.textSize = textSize.toFloat()
        }
        // The layout width equals the measured width, so a single line normally fits; a longer or
        // multi-line text wraps, and only the full-height branch shows the extra lines.
        val width = kotlin.math.ceil(paint.measureText(text)).toInt()
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width).build()
        return if (useFullHeight) {
            val bitmap = Bitmap.createBitmap(width, layout.height, Bitmap.Config.ARGB_8888)
            layout.draw(Canvas(bitmap))
            bitmap
        } else {
            // For a paint with ascent -20 and descent 5 this gives a 25-pixel-high bitmap, which
            // leaves out the extra room between top and ascent that a StaticLayout puts above the
            // first line.
            val bitmap = Bitmap.createBitmap(width, (paint.descent() - paint.ascent()).toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val metrics = paint.fontMetrics
            // fontMetrics.top is at or above ascent, so ascent minus top is zero or positive;
            // translating by its negative moves the layout up by that gap and drops the padding
            // above the ascent out of the bitmap.
            canvas.translate(0.0f, -(metrics.ascent - metrics.top))
            layout.draw(canvas)
            bitmap
        }
    }


    /**
     * Reads the current uiMode from the application context's resources; only the night bits are
     * compared, so UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both give false.
     */
    @JvmStatic
    fun isDarkMode(): Boolean {
        val config = AppContext.getContext().resources.configuration
        return config.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK == android.content.res.Configuration.UI_MODE_NIGHT_YES
    }

    /** The feedback screen's name for [isDarkMode]. */
    @JvmStatic
    fun isDarkTheme(): Boolean = isDarkMode()

    /** The login screen's name for [isDarkMode]. */
    @JvmStatic
    val fireWhenActive: Boolean
        get() = isDarkMode()

    /** The startup check's form; the fourth argument is not used. */
    suspend fun sendPush(type: Int, data: Any?, force: Boolean, extra: Any?): Boolean = sendPush(type, data, force)

    /**
     * Returns true once a notification has been built and a post has been attempted, and false
     * when permission is missing, a gate refuses, or the builder returns null. With force set,
     * both gates are skipped and KEY_LAST_UNIVERSAL_PUSH is neither read nor written; the
     * permission check still applies. Network calls in the weather branch use execute(), so they
     * block the coroutine's current thread.
     */
    suspend fun sendPush(type: Int, data: Any? = null, force: Boolean = false): Boolean {
        val pushNotificationPermission = PermissionHelper.checkNotificationPermission(false, 3)
        // Without permission the method returns before touching any stored state, so no timestamps
        // or day marks change.
        if (!pushNotificationPermission) return false

        if (!force) {
            // Each branch yields whether this type's own schedule allows a push. Most branches
            // that pass their schedule then deny the push and report an "adclick" failure if
            // AdManager says an ad was shown recently; DEEP_LINK and UNINSTALL have no ad check.
            // An unknown type yields false.
            val shouldDeliverPush = run {
                when {
                    type == Constants.NEWS -> {
                        // Only the day of the month is stored, so the 5th of one month and the 5th
                        // of the next count as the same day.
                        val lastNewsPushDate = KeyValueStore.getInt("PUSH_NEWS_DATE", 0)

                        val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

                        // Hours already pushed today are kept as bits of this mask
                        val mask = KeyValueStore.getLong("PUSH_NEWS_HOUR_BIT", 0L)

                        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

                        // News may go out at hours 10, 11, 13 to 19, and 21. On the first call of
                        // a new day the mask and date are reset and only the hour window decides.
                        val isInNewsPushWindow = if (currentDay == lastNewsPushDate) {
                            // True when the hour is inside the window and its bit in the mask is
                            // clear.
                            val pushedThisHour = (currentHour in 10 until 12 || currentHour in 13 until 20 || currentHour == 21) && ((1L shl currentHour) and mask) == 0L
                            if (pushedThisHour) {
                                // At 10 there is no earlier hour to check. Example: at 14 with bit
                                // 13 set the push is refused, so news is not sent in two
                                // consecutive hours; at 14 with bit 13 clear it passes.
                                val prevHour = if (currentHour > 10) currentHour - 1 else null
                                if (prevHour != null && ((1L shl prevHour) and mask) != 0L) {
                                    false
                                } else {
                                    true
                                }
                            } else {
                                false
                            }
                        } else {
                            // Starting a new day clears the pushed-hours mask before the new date
                            // is stored.
                            KeyValueStore.putValue(0, "PUSH_NEWS_HOUR_BIT")
                            KeyValueStore.putValue(currentDay, "PUSH_NEWS_DATE")
                            currentHour in 10 until 12 || currentHour in 13 until 20 || currentHour == 21
                        }
                        if (isInNewsPushWindow) {
                            if(!AdManager.isRecentlyShown())
                                true
                            else {
                                AnalyticsReporter.trackEventWithArg("XB_push_failed","adclick")
                                false
                            }

                        } else {
                            false
                        }
                    }

                    type == Constants.TASK -> {
                        val currentTime = System.currentTimeMillis()

                        // 86,400,000 ms is 24 hours, so both the last task push and the last task
                        // time must be more than a day old.
                        val lastPush = currentTime - KeyValueStore.getLong("LAST_TASK_PUSH", 0L) > 86_400_000L

                        val lastTask = currentTime - KeyValueStore.getLong("last_task_time", 0L) > 86_400_000L

                        val currentApiDate = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

                        // The hour range 8..22 is inclusive, so task pushes may go out from 08:00
                        // up to 22:59; BaseApplication.pushEnabled must also be set.
                        val canShowTaskPush = lastPush && lastTask && currentApiDate in 8..22 && BaseApplication.pushEnabled

                        if (canShowTaskPush) {
                            if(!AdManager.isRecentlyShown())
                                true
                            else {
                                AnalyticsReporter.trackEventWithArg("XB_push_failed","adclick")
                                false
                            }

                        } else {
                            false
                        }
                    }

                    type == Constants.STORY -> {
                        val lastStoryPushDate = KeyValueStore.getInt("PUSH_STORY_DATE", 0)
                        val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                        val mask = KeyValueStore.getLong("PUSH_STORY_HOUR_BIT", 0L)
                        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

                        // Story pushes are allowed only at 12 and 20, each at most once per day as
                        // long as its bit is clear; as with news, a new day resets the mask and
                        // stores the date.
                        val shouldShowStoryPush = if (currentDay == lastStoryPushDate) {
                            (currentHour == 12 || currentHour == 20) && ((1L shl currentHour) and mask) == 0L
                        } else {
                            KeyValueStore.putValue(0, "PUSH_STORY_HOUR_BIT")
                            KeyValueStore.putValue(currentDay, "PUSH_STORY_DATE")
                            currentHour == 12 || currentHour == 20
                        }

                        if(shouldShowStoryPush) {
                            if(!AdManager.isRecentlyShown())
                                true
                            else {
                                AnalyticsReporter.trackEventWithArg("XB_push_failed","adclick")
                                false
                            }
                        }
                        else
                            false
                    }

                    type == Constants.WEATHER -> {

                        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

                        // Passes when no weather push has been marked for today's day of the month
                        // and the hour is 8 to 22. The mark is written later, and only for the
                        // non-warning notification.
                        val shouldShowWeatherPush = KeyValueStore.getInt("KEY_WEATHER_PUSH_TODAY_DATE", 0) != Calendar.getInstance()
                            .get(Calendar.DAY_OF_MONTH) && ( currentHour in 8 until 23)
                        if(shouldShowWeatherPush) {
                            if(!AdManager.isRecentlyShown())
                                true
                            else {
                                AnalyticsReporter.trackEventWithArg("XB_push_failed","adclick")
                                false
                            }
                        }
                        else {
                            false
                        }
                    }

                    type == Constants.RAM -> {
                        val lastRamPushTime = KeyValueStore.getLong("LAST_RAM_PUSH", 0L)
                        // RAM pushes need pushEnabled and both the last task time and the last RAM
                        // push to be more than 24 hours old.
                        val TASKPUSHTIME = BaseApplication.pushEnabled && System.currentTimeMillis() - KeyValueStore.getLong("last_task_time", 0L) > 86_400_000L && System.currentTimeMillis() - lastRamPushTime > 86_400_000L
                        if(TASKPUSHTIME) {
                            if(!AdManager.isRecentlyShown())
                                true
                            else {
                                AnalyticsReporter.trackEventWithArg("XB_push_failed","adclick")
                                false
                            }
                        }
                        else {
                            false
                        }
                    }

                    type == Constants.FORTUNE -> {
                        val lastFortunePushDate = KeyValueStore.getInt("LAST_FORTUNE_PUSH", 0)
                        val calendar = Calendar.getInstance()
                        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
                        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)

                        // One fortune push per day of the month, between 08:00 and 22:59, and only
                        // when pushes are enabled.
                        val ready = currentHour in 8 until 23 && BaseApplication.pushEnabled
                                && currentDay != lastFortunePushDate

                        if(ready) {
                            if(!AdManager.isRecentlyShown())
                                true
                            else {
                                AnalyticsReporter.trackEventWithArg("XB_push_failed","adclick")
                                false
                            }
                        }
                        else
                            false
                    }

                    type == Constants.VIDEO -> {
                        // Video, X and CLEAN pushes all require the DPLK flag; without it they are
                        // refused before the ad check.
                        val deepLinkAccessGranted = KeyValueStore.getBoolean("DPLK", false)
                        if (!deepLinkAccessGranted) {
                            false
                        } else {
                            // The video push passes only while PUSHED_BRINGBACK is false.
                            val isBringBackPushSent = KeyValueStore.getBoolean("PUSHED_BRINGBACK", false)
                            if(!isBringBackPushSent){
                                if(!AdManager.isRecentlyShown())
                                    true
                                else {
                                    AnalyticsReporter.trackEventWithArg("XB_push_failed","adclick")
                                    false
                                }
                            }
                            else
                                false
                        }
                    }

                    type == Constants.X -> {
                        val deepLinkAccessGranted = KeyValueStore.getBoolean("DPLK", false)
                        if (!deepLinkAccessGranted) {
                            false
                        } else {
                            val lastXPushDate = KeyValueStore.getInt("PUSHED_X_DATE", 0)
                            val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                            // X pushes may go out at 20 or 21, at most once per day of the month
                            // recorded under PUSHED_X_DATE.
                            val indPeakTime = lastXPushDate != currentDay && (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) in 20 until 22)

                            if(indPeakTime) {
                                if(!AdManager.isRecentlyShown())
                                    true
                                else {
                                    AnalyticsReporter.trackEventWithArg("XB_push_failed","adclick")
                                    false
                                }
                            }
                            else
                                false
                        }
                    }

                    type == Constants.CLEAN -> {
                        val isDeepLinkEnabled = KeyValueStore.getBoolean("DPLK", false)
                        if (!isDeepLinkEnabled) {
                            false
                        } else {
                            val lastCleanPushTime = KeyValueStore.getLong("LAST_CLEAN_PUSH", 0L)
                            val lastCleanTime = KeyValueStore.getLong("last_clean_time", 0L)
                            val currentTime = System.currentTimeMillis()

                            // Both the last clean time and the last clean push must be more than
                            // 24 hours old, and pushes must be enabled.
                            val cleanPushAllowed = BaseApplication.pushEnabled &&
                                currentTime - lastCleanTime > 86_400_000L && currentTime - lastCleanPushTime > 86_400_000L

                            if(cleanPushAllowed) {
                                if(!AdManager.isRecentlyShown())
                                    true
                                else {
                                    // A recent ad blocks the clean push as in the other branches,
                                    // but the failure is reported under the event name
                                    // "Go_push_failed".
                                    AnalyticsReporter.trackEventWithArg("Go_push_failed","adclick")
                                    false
                                }
                            }
                            else
                                false
                        }
                    }

                    // Deep-link and uninstall pushes have no time window and no ad check; only
                    // DPLK and pushEnabled decide.
                    type == Constants.DEEP_LINK -> { KeyValueStore.getBoolean("DPLK", false) && BaseApplication.pushEnabled }

                    type == Constants.UNINSTALL -> { KeyValueStore.getBoolean("DPLK", false) && BaseApplication.pushEnabled }

                    else -> false
                }
            }

            // Requires portrait orientation and BaseApplication.isInitialized to be false. Types
            // in UNIVERSAL_TYPES skip the time gap; every other type needs more than 300,000 ms
            // (five minutes) since KEY_LAST_UNIVERSAL_PUSH.
            val isInteractive = BaseApplication.screenOrientation == Configuration.ORIENTATION_PORTRAIT && !BaseApplication.isInitialized && (type in Constants.UNIVERSAL_TYPES || System.currentTimeMillis() - KeyValueStore.getLong("KEY_LAST_UNIVERSAL_PUSH", 0L) > 300_000L)
            val canSend = shouldDeliverPush && isInteractive
            // Failure reasons are reported only when the type gate passed. They are checked in
            // order: "front" when isInitialized is true, then "fullscreen" when not in portrait,
            // and otherwise "cd" for the time gap.
            if (!canSend) {
                if (shouldDeliverPush) {
                    if(BaseApplication.isInitialized) {
                        AnalyticsReporter.trackEventWithArg("XB_push_failed", "front")
                    }else {
                        if(BaseApplication.screenOrientation != Configuration.ORIENTATION_PORTRAIT){
                            AnalyticsReporter.trackEventWithArg("XB_push_failed","fullscreen")
                        }else{
                            if (!coolDown) {
                                coolDown = true
                                AnalyticsReporter.trackEventWithArg("XB_push_failed", "cd")
                            }
                        }
                    }
                }
                return false
            }
            // Reaching here means both gates passed, so the next cooldown block can be reported
            // again.
            coolDown = false
        }

        // Stamped before the notification is built, so a concurrent non-universal call sees the
        // gap as taken while this one runs.
        if (!force) KeyValueStore.putLong(System.currentTimeMillis(), "KEY_LAST_UNIVERSAL_PUSH")


        val pushData: NotifyContent? = when {
            type == Constants.TASK -> BoostTaskNotifier.buildNotification()
            // A DEEP_LINK push needs data to be a non-null String; anything else makes the cast
            // throw, and the exception leaves sendPush.
            type == Constants.DEEP_LINK -> DeepLinkPush.buildNotification(data as String)
            type == Constants.UNINSTALL -> UninstallNotifier.buildNotification()
            type == Constants.STORY -> StoryPushBuilder.buildStoryPush()
            type == Constants.NEWS -> NewsPushBuilder.buildNews()
            type == Constants.WEATHER -> {
                val loc = LocationUtils.getLastLatLon()
                val region = LocationUtils.getLastRegion()
                // Builds the request from the last known coordinates and region; the same
                // forecastItem is used for the warning and forecast calls.
                val forecastItem = ForecastItem(loc.first, loc.second, region.first, region.second)

                WeatherUtils.cacheLocationRequest(forecastItem)

                // 10,800,000 ms is three hours, so warnings are fetched at most once per three
                // hours. When no fetch happens, isWeatherWarning stays false even if a cached
                // alert exists, and the normal daily forecast is built.
                val shouldCheckWeather = System.currentTimeMillis() - KeyValueStore.getLong("LAST_GET_WARNING_WEATHER", 0L) > 10_800_000L
                var isWeatherWarning = false
                if (shouldCheckWeather) {
                    try {
                        // Only a non-null body with code 0 and non-null data counts. Errors and
                        // exceptions are printed and treated as "no warning"; the three-hour
                        // timestamp is then not updated, so the next weather push retries.
                        val response = ApiClient.api().fetchWarnings(forecastItem).execute().body() as ApiResponse<ForecastResult>?
                        if (response != null && response.code == 0 && response.data != null) {
                            val warningData = response.data
                            if (warningData != null) {
                                isWeatherWarning = !(warningData.items.isNullOrEmpty())
                                KeyValueStore.putValue(warningData, "KEY_WEATHER_ALERT_CACHE")
                                KeyValueStore.putValue(System.currentTimeMillis(), "KEY_WEATHER_ALERT_CACHE_TIME")
                                KeyValueStore.putValue(System.currentTimeMillis(), "LAST_GET_WARNING_WEATHER")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


                // The background city is reused for up to 604,800,000 ms (seven days). If the
                // cached entry cannot be read it is removed and null is used for this push without
                // a refetch; the next call then fetches because the key is gone.
                val cachedCity: CityInfo? = if (KeyValueStore.containsKey("KEY_WEATHERBG_CACHE") && System.currentTimeMillis() - KeyValueStore.getLong("KEY_WEATHERBG_CACHE_TIME", 0L) <= 604_800_000L) {
                    val city = KeyValueStore.getObject(CityInfo::class.java, "KEY_WEATHERBG_CACHE")
                    if (city == null) {
                        KeyValueStore.remove("KEY_WEATHERBG_CACHE")
                    }
                    city
                } else {
                    try {
                        // A failed or empty response gives a null city; the cache is left
                        // unchanged, so the next push tries again.
                        val response = ApiClient.api().fetchBackground(ApiClient.backgroundRequest()).execute().body() as ApiResponse<CityInfo>?
                        if (response != null && response.code == 0 && response.data != null) {
                            val city = response.data
                            if (city != null) {
                                KeyValueStore.putValue(city, "KEY_WEATHERBG_CACHE")
                                KeyValueStore.putValue(System.currentTimeMillis(), "KEY_WEATHERBG_CACHE_TIME")
                                city
                            } else null
                        } else null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                val cacheTime = KeyValueStore.getLong("KEY_WEATHER_CACHE_TIME", 0L)
                val cacheCalendar = Calendar.getInstance().apply { timeInMillis = cacheTime }

                // The forecast is refetched unless a cache exists that is under one hour old and
                // from the same hour of the day. Example: cached at 09:50 and checked at 10:05 is
                // only 15 minutes old but falls in a different hour, so it is refetched.
                val shouldRefreshWeather = !(KeyValueStore.containsKey("KEY_WEATHER_CACHE") && System.currentTimeMillis() - cacheTime <= 3_600_000L && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == cacheCalendar.get(Calendar.HOUR_OF_DAY))

                if (shouldRefreshWeather) {
                    try {
                        val response = ApiClient.api().fetchWeather(forecastItem).execute().body() as ApiResponse<WeatherInfo2>?
                        if (response != null && response.code == 0 && response.data != null) {
                            val weatherData = response.data
                            // The response must have forecasts and a current value before it is
                            // cached and used; otherwise the weather push builds nothing.
                            if (weatherData != null && weatherData.forecasts() != null && weatherData.current != null) {
                                // Caches the fresh forecast with the request time, which gives the
                                // next call its KEY_WEATHER_CACHE and cache time.
                                WeatherUtils.cacheResponse(weatherData, forecastItem.time)
                                val imageUrl = WeatherUtils.pickRandomImage(weatherData.current, cachedCity)
                                // A warning notification does not write
                                // KEY_WEATHER_PUSH_TODAY_DATE, so the daily forecast push can
                                // still go out later the same day.
                                if (isWeatherWarning) {
                                    val notification = WeatherNotifier.buildWeatherNotification(true, weatherData.adEvent(), weatherData.current, weatherData.forecasts(), imageUrl)
                                    AnalyticsReporter.trackEventWithArg("XB_push_show", "warmweather")
                                    PushShowRecorder.record(AnalyticsReporter.pushShowTracker, "warmweather")
                                    notification
                                } else {
                                    val notification = WeatherNotifier.buildWeatherNotification(false, weatherData.adEvent(), weatherData.current, weatherData.forecasts(), imageUrl)
                                    val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                                    // Marking today here closes the weather gate until the day of
                                    // the month changes.
                                    KeyValueStore.putValue(currentDay, "KEY_WEATHER_PUSH_TODAY_DATE")
                                    AnalyticsReporter.trackEventWithArg("XB_push_show", "todayweather")
                                    PushShowRecorder.record(AnalyticsReporter.pushShowTracker, "todayweather")
                                    notification
                                }
                            } else null
                        } else null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    // Uses the forecast cached within the last hour; if it cannot be read, the
                    // entry is removed so the next call refetches, and no notification is built
                    // this time.
                    val cachedWeather = KeyValueStore.getObject(WeatherInfo2::class.java, "KEY_WEATHER_CACHE")
                    if (cachedWeather != null) {
                        val imageUrl = WeatherUtils.pickRandomImage(cachedWeather.current(), cachedCity)
                        if (isWeatherWarning) {
                            val notification = WeatherNotifier.buildWeatherNotification(true, cachedWeather.adEvent(), cachedWeather.current(), cachedWeather.forecasts(), imageUrl)
                            AnalyticsReporter.trackEventWithArg("XB_push_show", "warmweather")
                            PushShowRecorder.record(AnalyticsReporter.pushShowTracker, "warmweather")
                            notification
                        } else {
                            val notification = WeatherNotifier.buildWeatherNotification(false, cachedWeather.adEvent(), cachedWeather.current(), cachedWeather.forecasts(), imageUrl)
                            val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                            KeyValueStore.putValue(currentDay, "KEY_WEATHER_PUSH_TODAY_DATE")
                            AnalyticsReporter.trackEventWithArg("XB_push_show", "todayweather")
                            PushShowRecorder.record(AnalyticsReporter.pushShowTracker, "todayweather")
                            notification
                        }
                    } else {
                        KeyValueStore.remove("KEY_WEATHER_CACHE")
                        null
                    }
                }
            }
            type == Constants.X -> XPush.buildNotification()
            type == Constants.RAM -> RamPushBuilder.buildRamPush()
            type == Constants.FORTUNE -> FortunePushBuilder.buildFortunePush()
            type == Constants.VIDEO -> VideoPushBuilder.buildVideoPush()
            type == Constants.CLEAN -> CleanPushBuilder.buildCleanPush()
            else -> null
        }

        // Moving the stamp back by five minutes undoes the reservation made above: one millisecond
        // later the gap check for non-universal types passes again, so a type with nothing to show
        // does not hold up the others.
        if (pushData == null) {
            if (!force) KeyValueStore.putLong(System.currentTimeMillis() - 300_000L, "KEY_LAST_UNIVERSAL_PUSH")
            return false
        }

        val context = AppContext.getContext()
        val notificationCompatHelper = NotificationCompatHelper(context)

        val notifyId = pushData.id
        // NotifyCleanReceiver gets the notification id as an extra and the target URL as the
        // intent action when the user dismisses the notification.
        val cleanIntent = Intent(context, NotifyCleanReceiver::class.java).apply {
            putExtra("KEY_NOTIFY_ID", notifyId)
            action = pushData.targetUrl
        }

        // Adding the notification id to the request code gives each id its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras when the same id is posted again. From API 31 on
        // an extra flag is added.
        val deleteIntent = PendingIntent.getBroadcast(context, Constants.REQUEST_CODE_BASE + notifyId, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT < 31) 0 else 67108864))

        // Picks the small icon per type; TASK and RAM share one, as do DEEP_LINK and UNINSTALL,
        // and VIDEO, STORY and unknown types share the fallback.
        val iconRes = when {
            type == Constants.TASK || type == Constants.RAM -> 2131231859
            type == Constants.NEWS -> 2131231860
            type == Constants.WEATHER -> 2131231861
            type == Constants.FORTUNE -> 2131231856
            type == Constants.VIDEO -> 2131623954
            type == Constants.X -> 2131232524
            type == Constants.STORY -> 2131623954
            type == Constants.DEEP_LINK || type == Constants.UNINSTALL -> 2131231854
            type == Constants.CLEAN -> 2131231855
            else -> 2131623954
        }

        // Posts on the "union" channel. The group name includes the id, so each notification gets
        // a group of its own.
        val notificationBuilder = NotificationBuilder(context, "union").apply {
            notification.icon = iconRes
            notification.deleteIntent = deleteIntent
            color = context.getColor(2131099776)


            priority = 2

            setContentText(pushData.contentText)
            group = "group$notifyId"

            val smallView = pushData.smallView
            val bigView = pushData.bigView
            val largeView = pushData.largeView

            // From API 31 the big view is used for heads-up and expanded states. Below API 29, or
            // on a MIUI ROM, the large view serves both. Other devices show the small view as
            // heads-up and the large view when expanded.
            if (Build.VERSION.SDK_INT >= 31) {
                headsUpContentView = bigView
                bigContentView = bigView
                contentView = smallView
            } else if (Build.VERSION.SDK_INT < 29 || SystemPropertyUtil.isMiuiRom()) {
                headsUpContentView = largeView
                contentView = smallView
                bigContentView = largeView
            } else {
                headsUpContentView = smallView
                contentView = smallView
                bigContentView = largeView
            }
        }
        // A failure to post is only printed; the method still records the send time, wakes the
        // screen and returns true.
        try {
            notificationCompatHelper.notify(notificationBuilder.build(), notifyId)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        if (!force) {
            // Universal types store a time five minutes in the past, so their post does not start
            // the gap for other types; every other type stores the current time and blocks
            // non-universal pushes for the next five minutes.
            if (type in Constants.UNIVERSAL_TYPES) {
                KeyValueStore.putLong(System.currentTimeMillis() - 300_000L, "KEY_LAST_UNIVERSAL_PUSH")
            } else {
                KeyValueStore.putLong(System.currentTimeMillis(), "KEY_LAST_UNIVERSAL_PUSH")
            }
        }

        val appContext = AppContext.getAppContext()
        try {
            // Only when the screen is off: the lock is held for 100 ms to turn the screen on, and
            // releasing it lets the screen stay on briefly under the lock's flags. Any failure is
            // printed and does not change the result.
            if (!DeviceState.isScreenOn()) {
                val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as PowerManager
                // FULL_WAKE_LOCK | ACQUIRE_CAUSES_WAKEUP | ON_AFTER_RELEASE
                val lock = powerManager.newWakeLock(805306394, appContext.javaClass.name)
                lock.acquire(100L)
                lock.release()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        kotlinx.coroutines.withContext(Dispatchers.Main) {
        }

        // True here means a notification was built and posting was attempted, not that the system
        // displayed it.
        return true
    }
}
