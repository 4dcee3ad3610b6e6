package socialauth

import android.app.Dialog
import androidx.activity.ComponentActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.x.secret.browser.ui.login.auth.FBAuthObserver

/**
 * A Facebook login for one screen: a login button whose result comes back through the callback
 * manager (the screen forwards its activity results to manager), the profile picture size asked
 * for, and the listener told the account. It is dropped when the screen is destroyed.
 */
class FacebookState(
    activity: ComponentActivity,
    val width: Int,
    val height: Int,
    val callback: LoginResultListener?
) {
    /** A dialog shown for the login, closed with the screen. */
    class DialogState(val dialog: Dialog) {
        var showing = false
        val dialogHelper = this

        fun dismiss(dialog: Dialog) = dialog.dismiss()
    }

    /** The login manager the button uses; invalidate stops its callback. */
    inner class LoginHelper(val loginManager: LoginManager) {
        fun invalidate() {
            callbackManager?.let { loginButton?.unregisterCallback(it) }
            loginButton = null
        }
    }

    var callbackManager: CallbackManager? = CallbackManager.Factory.create()
    val manager: CallbackManager? get() = callbackManager
    var dialogState: DialogState? = null
    var loginButton: LoginButton? = LoginButton(activity)
    var loginHelper: LoginHelper? = LoginHelper(LoginManager.getInstance())

    init {
        loginButton?.setPermissions("public_profile", "email")
        loginButton?.registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                callback?.onAccountReady(accountOf(result.accessToken))
            }

            override fun onCancel() {
                callback?.onCancel()
            }

            override fun onError(error: FacebookException) {
                callback?.onFailure(error)
            }
        })
        activity.lifecycle.addObserver(FBAuthObserver(this))
    }

    /** The account of a token, with the name and photo of the current profile when there is one. */
    fun accountOf(token: AccessToken): SocialAccount = SocialAccount().apply {
        this.token = token.token
        this.id = token.userId
        val profile = Profile.getCurrentProfile()
        if (profile != null) {
            this.name = profile.name
            this.photo = profile.getProfilePictureUri(width, height)?.toString()
        }
    }
}
