package forecast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.CityInfo
import app.api.ForecastResult
import app.api.WeatherUpdate
import app.weather.WeatherLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import weather.CityLocation
import weather.WeatherData

/**
 * The weather screen's data: WeatherLoader fills it from the cache or the backend (under [mutex]),
 * WeatherActivity observes it.
 */
class WeatherViewModel : ViewModel() {
    val mutex = Mutex()

    val currentWeather = MutableLiveData<WeatherData?>()
    val hourlyWeather = MutableLiveData<ArrayList<WeatherData>?>()
    val dailyWeather = MutableLiveData<ArrayList<WeatherData>?>()
    val minutelyWeather = MutableLiveData<ArrayList<WeatherData>?>()
    /** Seconds east of UTC at the shown place. */
    val timezoneOffset = MutableLiveData<Int>()
    val weatherAlert = MutableLiveData<ForecastResult?>()
    val weatherBackground = MutableLiveData<CityInfo?>()
    val location = MutableLiveData<CityLocation?>()
    val weatherUpdate = MutableLiveData<WeatherUpdate?>()

    // The names the screen reads the same data under.
    val weatherData: LiveData<WeatherData?> get() = currentWeather
    val cityInfo: LiveData<CityInfo?> get() = weatherBackground
    /** The alerts, shown one at a time as a tip. */
    val tipData: LiveData<ForecastResult?> get() = weatherAlert
    /** The place (its name goes into the title). */
    val alertData: LiveData<CityLocation?> get() = location
    /** The background pictures. */
    val locationData: LiveData<CityInfo?> get() = weatherBackground
    /** The day range summary (lowest minimum of the week). */
    val refreshState: LiveData<WeatherUpdate?> get() = weatherUpdate

    var refreshJob: Job? = null

    /** Loads the weather again; a load still running is replaced. */
    fun refresh() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch { WeatherLoader(this@WeatherViewModel).load() }
    }
}
