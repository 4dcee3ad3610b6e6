/*
 * Gson model of four URLs for downloads and push. Each is a val set to null here, and Gson fills
 * it by reflection when it reads the JSON.
 */
package app.api

import com.google.gson.annotations.SerializedName

class DownloadUrls {
    @SerializedName("gcs_url")
    val gcsUrl: String? = null

    @SerializedName("try_download_url")
    val tryDownloadUrl: String? = null

    @SerializedName("retain_push_url")
    val retainPushUrl: String? = null

    @SerializedName("retain_push_image")
    val retainPushImage: String? = null
}
