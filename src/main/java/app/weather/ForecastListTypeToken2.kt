package app.weather

import app.api.ForecastItem
import be.a_2

/**
 * This has the same type argument as ForecastListTypeToken but is a separate class.
 */
class ForecastListTypeToken2 : a_2<ArrayList<ForecastItem>>() {
}
