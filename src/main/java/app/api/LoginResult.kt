package app.api

import app.core.AuthResponse

import com.google.gson.annotations.SerializedName

/**
 * Represents the result of a user authentication process.
 *
 * The default value of loginToken is an empty string if not explicitly set.
 *
 * @property userDetail Nullable object containing user information.
 * @property extraInfo Nullable object holding the user's bookmarks.
 * @property loginToken Token representing the authenticated user session.
 */
class LoginResult {
    @SerializedName("user_detail")
    var userDetail: AuthResponse? = null

    @SerializedName("extra_info")
    val extraInfo: BookmarkResponse? = null

    /**
     * Defaults to an empty string, so an omitted "login_token" gives "" while an explicit JSON
     * null gives null.
     */
    @SerializedName("login_token")
    var loginToken: String? = ""
}
