/*
 * Gson model of one category entry; every field is nullable and stays null when the JSON omits it.
 */
package app.api

import com.google.gson.annotations.SerializedName

class Category {
    @SerializedName("id")
    var id: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("icon_url")
    var iconUrl: String? = null
    @SerializedName("url")
    var url: String? = null
    @SerializedName("desc")
    var desc: String? = null
    /**
     * Boxed, so a missing index stays null instead of reading as 0.
     */
    @SerializedName("index")
    var index: Int? = null


}
