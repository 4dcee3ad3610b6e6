/*
 * Keeps the latest weather in weatherLiveData. fetchWeather builds a ForecastItem from a
 * coordinate pair and a time-range pair, saves it with WeatherUtils, then collects the API's
 * weather flow. Errors go to ErrorSuspendLambda and values go to a HomeFlowCollector bound to this
 * view model. The companion's reportEvent sends a report in the background without waiting for it.
 */
package app.browser.init

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.ActionCollector
import app.api.ApiClient
import app.api.ForecastItem
import app.api.ReportRequest
import app.core.scope
import app.errors2.ErrorSuspendLambda
import app.flows.AppFlowCollector as HomeFlowCollector
import app.weather.WeatherUtils
import weather.WeatherData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class WeatherViewModel : ViewModel() {
    val weatherLiveData = MutableLiveData<WeatherData>()

    /**
     * The pairs' first and second values go into ForecastItem in that order. The call suspends
     * until the flow completes.
     */
    suspend fun fetchWeather(location: Pair<Double, Double>, date: Pair<Long, Long>) {
        val forecastRequest = ForecastItem(location.first, location.second, date.first, date.second)
        // The request is saved before the network call, so it is stored even if the call fails.
        WeatherUtils.saveRequest(forecastRequest)
        // flowOn moves only the upstream request onto IO, while collection stays in the caller's
        // context. catch handles only upstream exceptions, not ones thrown inside the collector.
        ApiClient.get().getWeather(forecastRequest).flowOn(Dispatchers.IO)
            .catch(ErrorSuspendLambda(11, null) as suspend kotlinx.coroutines.flow.FlowCollector<Nothing>.(Throwable) -> Unit)
            .collect(HomeFlowCollector(this, 4))
    }

    companion object {
        @JvmStatic
        fun reportEvent(reportType: String?, path: String?, objId: String?, comment: String) {
            // A null type, path or id drops the report silently. comment can't be null but may be
            // empty.
            if (reportType == null || path == null || objId == null) return
            // Launched in the shared scope, so it returns at once and isn't cancelled with any
            // ViewModel.
            scope.launch {
                // The first field is always "5". The id is passed before path, which differs from
                // the parameter order.
                ApiClient.get().sendReport(ReportRequest("5", reportType, objId, path, comment)).flowOn(Dispatchers.IO)
                    .catch(ErrorSuspendLambda(12, null) as suspend kotlinx.coroutines.flow.FlowCollector<Nothing>.(Throwable) -> Unit)
                    .collect(ActionCollector.SEND)
            }
        }
    }
}
