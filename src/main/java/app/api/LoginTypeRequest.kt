package app.api

import com.google.gson.annotations.SerializedName

/**
 * Stores login method parameters.
 *
 * @property loginType The method used for user authentication.
 */
class LoginTypeRequest(@field:SerializedName("login_type") private val loginType: Int?)
