package app.text

import app.analytics.AnalyticsReporter
import com.google.gson.JsonObject

/** Sends the ad events the activity tracker builds. */
object TextScale {
    @JvmStatic
    fun upload(event: JsonObject) = AnalyticsReporter.sendEvent(event, null)
}
