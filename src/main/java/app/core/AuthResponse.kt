/*
 * Holds a signed-in user's details as Gson reads them from JSON, with each field keyed by the
 * snake_case name in its annotation.
 */
package app.core

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so readers supply their own fallback when a value is absent.
 */
class AuthResponse(
    @SerializedName("login_type") var loginType: Int? = 0,
    @SerializedName("id") var userId: Long? = 0,
    @SerializedName("new_user_flag") var newUserFlag: Int? = 0,
    @SerializedName("third_account_photo") var thirdAccountPhoto: String? = "",
    @SerializedName("third_account_name") var thirdAccountName: String? = "",
    @SerializedName("third_account_id") var thirdAccountId: String? = "",
    @SerializedName("third_token") var thirdToken: String? = "",
    @SerializedName("third_email") var thirdEmail: String? = "",
    @SerializedName("fcm_token") var fcmToken: String? = "",
) {
}
