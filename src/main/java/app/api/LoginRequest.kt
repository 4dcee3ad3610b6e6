package app.api

import com.google.gson.annotations.SerializedName

/**
 * Sign-in with a third-party account: the login type (2 Facebook, 3 Google) and that account's id,
 * token, name and photo.
 */
class LoginRequest(
    @field:SerializedName("login_type") val loginType: Int,
    @field:SerializedName("third_account_id") val accountId: String?,
    @field:SerializedName("third_token") val token: String?,
    @field:SerializedName("third_account_name") val name: String?,
    @field:SerializedName("third_account_photo") val photo: String?
)
