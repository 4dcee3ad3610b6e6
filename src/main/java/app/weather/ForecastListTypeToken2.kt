/*
 * Gson type token for the same ArrayList<ForecastItem> type as ForecastListTypeToken.
 */
package app.weather

import app.api.ForecastItem
import com.google.gson.reflect.TypeToken

class ForecastListTypeToken2 : TypeToken<ArrayList<ForecastItem>>() {
}
