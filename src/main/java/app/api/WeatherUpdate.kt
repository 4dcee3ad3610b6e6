package app.api

import weather.WeatherData

/** Made from a weather answer (WeatherUtils.cacheResponse): the day of the week with the lowest minimum, for the range text. */
class WeatherUpdate {
    var minTempWeather: WeatherData? = null
    val data: WeatherData? get() = minTempWeather
}
