package app.browser.init

/** Refreshes the welcome screen's weather once the settings have loaded. */
class InitDismissCoroutine(private val viewModel: WeatherViewModel) {
    suspend fun run() {
        viewModel.refreshWeather()
    }
}
