/*
 * Gson model of a user's VIP state: the flag, expiry, seconds left, subscription, trial and
 * lifetime flags, and goods id.
 */
package app.api

import com.google.gson.annotations.SerializedName

class VipInfo {
    /**
     * Only vipFlag is public; every other field is private and has no accessor here.
     */
    @SerializedName("vip_flag")
    val vipFlag: Int? = null

    @SerializedName("vip_expire_time")
    private val vipExpireTime: Long? = null

    @SerializedName("vip_left_second")
    private val vipLeftSecond: Long? = null

    @SerializedName("sub_status")
    private val subStatus: Int? = null

    @SerializedName("try_flag")
    private val tryFlag: Int? = null

    @SerializedName("life_time_flag")
    private val lifeTimeFlag: Int? = null

    @SerializedName("goods_id")
    private val goodsId: String? = null
}
