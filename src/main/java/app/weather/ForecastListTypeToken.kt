/*
 * Gson type token that keeps ArrayList<ForecastItem>'s element type for deserialization.
 */
package app.weather

import app.api.ForecastItem
import com.google.gson.reflect.TypeToken

class ForecastListTypeToken : TypeToken<ArrayList<ForecastItem>>() {
}
