package socialauth

import com.google.android.gms.auth.api.signin.GoogleSignInClient

/**
 * A Google sign-in in progress: the server client id the id token is asked for, and the listener
 * the sign-in screen tells the result (request code 1436). client is the sign-in client once one
 * was made for this state.
 */
class LoginState(
    val serverClientId: String?,
    val resultListener: LoginResultListener?
) {
    var client: GoogleSignInClient? = null
}
