/*
 * Gson-mapped domain record with type, domain and name keys; getters expose only domain and name.
 */
package app.video

import com.google.gson.annotations.SerializedName

class DomainEntry(
    @field:SerializedName("type") private var type: Int?
) {
    @SerializedName("domain")
    private var domain: String? = "youtube.com"

    @SerializedName("name")
    private var name: String? = "Youtube"

    fun getDomain(): String? {
        return domain
    }

    fun getName(): String? {
        return name
    }
}
