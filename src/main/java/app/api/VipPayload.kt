package app.api

import com.google.gson.annotations.SerializedName

/**
 * The account's VIP state as the backend holds it.
 */
class VipPayload {
    @SerializedName("vip_info")
    val vipInfo: VipInfo? = null
}
