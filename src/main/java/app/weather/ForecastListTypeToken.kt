package app.weather

import app.api.ForecastItem
import be.a_2

/**
 * As a subclass, its generic superclass ArrayList<ForecastItem> stays readable by reflection.
 */
class ForecastListTypeToken : a_2<ArrayList<ForecastItem>>() {
}
