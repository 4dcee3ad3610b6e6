package app.api

import com.google.gson.annotations.SerializedName

class ForecastResult {
    @SerializedName("alerts")
    val items: List<Alert>? = null

    /** One weather warning: what, who sends it, and from/until when (seconds since 1970). */
    class Alert {
        @SerializedName("event")
        val headline: String? = null

        @SerializedName("sender_name")
        val senderName: String? = null

        @SerializedName("description")
        val description: String? = null

        @SerializedName("start")
        val start: Long = 0

        @SerializedName("end")
        val end: Long = 0
    }
}
