/*
 * Describes one category entry read from JSON, with its setters closed to outside code.
 */
package app.model

import com.google.gson.annotations.SerializedName

class Category {
    /**
     * Gson fills these lateinit fields by reflection, and reading one whose key was absent throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("id")
    lateinit var id: String
        private set

    @SerializedName("name")
    lateinit var name: String
        private set

    @SerializedName("icon_url")
    lateinit var iconUrl: String
        private set

    @SerializedName("url")
    lateinit var url: String
        private set

    @SerializedName("desc")
    lateinit var desc: String
        private set
}
