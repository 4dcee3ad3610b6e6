package app.weather

// The weather screen's view model, under the name the files of this package use.
typealias WeatherViewModel = forecast.WeatherViewModel

/** The symbol of the temperature unit the weather screen shows. */
fun unitSymbol(): String = WeatherUtils.getUnitSymbol()
