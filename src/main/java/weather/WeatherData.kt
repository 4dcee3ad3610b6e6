package weather

import app.core.KeyValueStore
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.x.secret.browser.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.ln
import kotlin.math.roundToInt

/**
 * One weather point of a WeatherInfo2 answer: the current weather, an hour or a day. Temperatures
 * come in degrees Celsius ("temp" is a number for a point and {"min","max"} for a day) and are
 * shown in the unit the weather settings keep (WeatherUtils.setUnit: 0 Celsius, 1 Fahrenheit).
 */
class WeatherData {
    @SerializedName("dt")
    @get:JvmName("dateTimeValue") @set:JvmName("dateTimeValue")
    var dateTime: Long? = null

    @SerializedName("temp")
    var temp: JsonElement? = null

    @SerializedName("feels_like")
    var feelsLike: Float? = null

    @SerializedName("humidity")
    var humidity: Float? = null

    @SerializedName("pressure")
    var pressure: Int? = null

    @SerializedName("wind_speed")
    var windSpeed: Float? = null

    @SerializedName("uvi")
    var uvi: Float? = null

    @SerializedName("visibility")
    var visibility: Int? = null

    /** Chance of rain, 0..1. */
    @SerializedName("pop")
    var pop: Float? = null

    @SerializedName("sunrise")
    var sunrise: Long? = null

    @SerializedName("sunset")
    var sunset: Long? = null

    @SerializedName("weather")
    var conditions: List<Condition>? = null

    @SerializedName("components")
    var components: Components? = null

    /** Seconds east of UTC; WeatherUtils.cacheResponse copies the answer's offset into each point. */
    @SerializedName("timezone_offset")
    var timezoneOffset: Int = 0

    /** Temperatures, humidity, pressure and air quality; built from "temp" when the answer has no "main". */
    @SerializedName("main")
    private var mainData: Main? = null

    val main: Main?
        get() = mainData ?: Main.from(this)?.also { mainData = it }

    val weather: Condition? get() = conditions?.firstOrNull()

    val wind: Wind? get() = windSpeed?.let { Wind(it) }

    val sys: Sys? get() = if (sunrise != null && sunset != null) Sys(sunrise!!, sunset!!) else null

    fun getDateTime(): Long? = dateTime

    fun getTempText(): String = tempText(main?.temp)
    fun getTempMinText(): String = tempText(main?.tempMin)
    fun getTempMaxText(): String = tempText(main?.tempMax)

    val tempText: String @JvmName("tempTextValue") get() = getTempText()
    val tempMinText: String @JvmName("tempMinTextValue") get() = getTempMinText()
    val tempMaxText: String @JvmName("tempMaxTextValue") get() = getTempMaxText()

    /** The temperature with its unit, for the home page header. */
    fun temperatureText(): String = getTempText() + (if (unit() == 1) "℉" else "℃")

    fun getWeatherDescription(): String = weather?.getLocalizedMain() ?: ""

    /** A picture for the condition; the day and night look the same for now. */
    fun getIconRes(): Int = when ((weather?.code ?: 0) / 100) {
        2, 3, 5 -> R.drawable.ic_weather_rain
        6 -> R.drawable.ic_weather_snow
        7 -> R.drawable.ic_weather_clouds
        8 -> if (weather?.code == 800) R.drawable.ic_weather_clear else R.drawable.ic_weather_clouds
        else -> R.drawable.ic_weather_no_loc_default
    }

    val iconRes: Int @JvmName("iconResValue") get() = getIconRes()

    fun isNight(): Boolean {
        val time = (dateTime ?: return false) * 1000L
        val hour = localFormat("HH").format(time).toInt()
        return hour < 6 || hour >= 18
    }

    /** Thunderstorms and the 7xx group (mist, smoke, dust, fog, squalls, tornado). */
    fun hasAtmosphericHazard(): Boolean = (weather?.code ?: 0) / 100 == 2 || (weather?.code ?: 0) / 100 == 7

    val sunriseTime: String get() = localTime(sunrise)
    val sunsetTime: String get() = localTime(sunset)

    /** The chance of rain in percent, the number only (the weather screen adds " %"). */
    val precipitationPercent: String get() = ((pop ?: 0f) * 100).roundToInt().toString()

    /** The visibility in kilometres, the number only (the weather screen adds " Km"). */
    val visibilityText: String
        get() = String.format(Locale.ENGLISH, "%.1f", (visibility ?: 0) / 1000f)

    val uvDescription: String
        get() = (uvi ?: 0f).let {
            when {
                it < 3f -> "Low"
                it < 6f -> "Moderate"
                it < 8f -> "High"
                it < 11f -> "Very high"
                else -> "Extreme"
            }
        }

    private fun localTime(seconds: Long?): String =
        if (seconds == null) "--:--" else localFormat("HH:mm").format(seconds * 1000L)

    /** A date format in the place's time zone (whole hours, as WeatherUtils.createGmtFormat). */
    private fun localFormat(pattern: String): SimpleDateFormat {
        val hours = timezoneOffset / 3600
        return SimpleDateFormat(pattern, Locale.ENGLISH).apply {
            timeZone = TimeZone.getTimeZone("GMT" + (if (hours >= 0) "+$hours" else "$hours") + ":00")
        }
    }

    /** One weather condition; "id" is the condition code (800 clear, 80x clouds, 5xx rain...). */
    class Condition {
        @SerializedName("id")
        var code: Int? = null

        @SerializedName("main")
        var main: String? = null

        @SerializedName("description")
        var description: String? = null

        fun getLocalizedMain(): String = main ?: ""

        val localizedMain: String @JvmName("localizedMainValue") get() = getLocalizedMain()

        /** Answers that name the condition only give it its code here. */
        fun verifyConditionCode() {
            if (code != null && code != 0) return
            code = when (main?.lowercase(Locale.ENGLISH)) {
                "thunderstorm" -> 200
                "drizzle" -> 300
                "rain" -> 500
                "snow" -> 600
                "clear" -> 800
                "clouds" -> 803
                null -> null
                else -> 701
            }
        }
    }

    class Main {
        var temp: Float? = null
        var tempMin: Float? = null
        var tempMax: Float? = null
        var humidity: Float? = null
        var pressure: Int? = null
        /** Air quality level 1 (good) .. 5 (very poor). */
        var aqi: Int? = null

        /** The dew point (Magnus formula) in the shown unit. */
        val dewPointText: String
            get() {
                val t = temp ?: return "--"
                val rh = (humidity ?: return "--").coerceIn(1f, 100f)
                val a = 17.62; val b = 243.12
                val alpha = ln(rh / 100.0) + a * t / (b + t)
                return tempText((b * alpha / (a - alpha)).toFloat())
            }

        companion object {
            fun from(data: WeatherData): Main? {
                val temp = data.temp ?: return null
                return Main().apply {
                    if (temp.isJsonObject) {
                        val o = temp.asJsonObject
                        tempMin = o.get("min")?.asFloat
                        tempMax = o.get("max")?.asFloat
                        this.temp = o.get("day")?.asFloat ?: tempMax
                    } else {
                        this.temp = temp.asFloat
                    }
                    humidity = data.humidity
                    pressure = data.pressure
                }
            }
        }
    }

    class Wind(val speed: Float) {
        val windText: String get() = String.format(Locale.ENGLISH, "%.1f m/s", speed)
    }

    class Sys(val sunrise: Long, val sunset: Long) {
        /** Daylight length, e.g. "12H 5M" (the weather screen sizes the H and M marks). */
        fun formatDuration(): String {
            val minutes = (sunset - sunrise).coerceAtLeast(0L) / 60
            return "${minutes / 60}H ${minutes % 60}M"
        }
    }

    companion object {
        /** The unit WeatherUtils keeps under KEY_WEATHER_UNIT: 1 Fahrenheit, else Celsius. */
        fun unit(): Int = KeyValueStore.getInt("KEY_WEATHER_UNIT", 0)

        /** A temperature given in Celsius, as a whole number in the chosen unit ("--" when missing). */
        fun tempText(celsius: Float?): String =
            celsius?.let { Math.round(if (unit() == 1) it * 9f / 5f + 32f else it).toString() } ?: "--"
    }

    class Components {
        @SerializedName("pm2_5")
        var aqiPm25: Float? = null
    }
}
