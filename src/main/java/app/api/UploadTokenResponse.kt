/*
 * Gson model of the upload token reply, giving the target host, file path and token. The bucket,
 * server time and expiry stay private.
 */
package app.api

import com.google.gson.annotations.SerializedName

class UploadTokenResponse {
    @SerializedName("bucket")
    private val bucket: String? = null

    /**
     * Non-null Int that defaults to 0, so a missing exist field reads as 0.
     */
    @SerializedName("exist")
    val exist: Int = 0

    @SerializedName("server_time")
    private val serverTime: Int = 0

    @SerializedName("file_path")
    val filePath: String? = null

    @SerializedName("expire")
    private val expire: Long = 0

    @SerializedName("host")
    val host: String? = null

    @SerializedName("token")
    val token: String? = null
}
