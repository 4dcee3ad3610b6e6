/*
 * Gson wrapper whose data field holds one push message, or null when the JSON omits it.
 */
package app.api

import com.google.gson.annotations.SerializedName

class DataResponse {
    @SerializedName("data")
    val data: PushMessage? = null
}
