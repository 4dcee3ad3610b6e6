package session

import com.facebook.AccessToken

/** The Facebook session of the app. */
object ThreadPool {
    /** The access token of the signed-in Facebook user, null when none is signed in. */
    @JvmStatic
    fun currentAccessToken(): AccessToken? = AccessToken.getCurrentAccessToken()
}
