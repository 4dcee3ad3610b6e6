/*
 * Handles login screen actions by kind: 0 goes back, 1 starts Google sign-in, 2 starts Facebook
 * sign-in, and any other kind shows or hides the loading dialog. Both sign-in kinds toast a
 * network error when offline. Results return through LoginAuthCallback, which submits the account
 * or reports false.
 */
package app.sync

import android.util.Log
import com.blankj.utilcode.util.NetworkUtils
import com.facebook.Profile
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.x.secret.browser.R
import com.x.secret.browser.ui.login.LoginActivity
import app.core.showToast
import app.lifecycle.LoadingDialog
import socialauth.FacebookState
import socialauth.LoginState
import socialauth.SocialAccount
import session.ThreadPool
import app.download.ViewFinder

class LoginClickListener(val activity: LoginActivity, val kind: Int) : ((Any?) -> Unit) {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                activity.onBackPressed()
            }

            1 -> {
                val viewModel = activity.getViewModel()
                if (!NetworkUtils.isConnected()) {
                    showToast(activity.getString(R.string.error_network))
                } else {
                    val serverClientId = activity.getString(R.string.default_web_client_id)
                    val result = LoginState(
                        serverClientId, LoginAuthCallback(viewModel, activity, 1)
                    )
                    // The new state is stored on the view model so that LoginAuthCallback can
                    // clear it when sign-in fails.
                    viewModel.signInClient = result
                    // An existing client has its access revoked; otherwise a new one is built
                    val client = result.client?.apply {
                        revokeAccess()
                    } ?: GoogleSignIn.getClient(
                        activity,
                        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(serverClientId ?: "").requestEmail().build()
                    )
                    // 1436 is the request code of the Google sign-in result
                    activity.startActivityForResult(
                        client.signInIntent, 1436
                    )
                    // True is reported right after the sign-in screen is launched, before any
                    // account arrives; a later failure or cancel reports false.
                    viewModel.onResult?.invoke(true)
                }
            }

            2 -> {
                val viewModel = activity.getViewModel()
                if (!NetworkUtils.isConnected()) {
                    showToast(activity.getString(R.string.error_network))
                } else {
                    // The Facebook state is built once and reused on later clicks until a failure
                    // clears it.
                    if (viewModel.facebookLogin == null) {
                        // The same pixel size, converted from 50f with the system display metrics,
                        // serves as both width and height for the profile picture.
                        val size = ViewFinder.toPixels(android.content.res.Resources.getSystem().displayMetrics, 1, 50f).toInt()
                        viewModel.facebookLogin = FacebookState(
                            activity, size, size, LoginAuthCallback(viewModel, activity, 0)
                        )
                    }
                    viewModel.facebookLogin?.run {
                        val accessToken = ThreadPool.currentAccessToken()
                        // With an existing access token the login UI is skipped: an account built
                        // from the token and the current profile goes straight to the callback.
                        if (accessToken != null) {
                            val account = SocialAccount().apply {
                                this.token = accessToken.token
                                this.id = accessToken.userId
                                val profile = Profile.getCurrentProfile()
                                if (profile != null) {
                                    this.name = profile.name
                                    this.photo = profile.getProfilePictureUri(width, height)?.toString()
                                }
                            }
                            Log.e("FacebookLogin", "FacebookLogin:onGetAccount 3")
                            this.callback?.onAccountReady(account)
                        } else {
                            // Without a token, clicking the login button starts the interactive
                            // Facebook login.
                            this.loginButton?.performClick()
                        }
                    }
                }


            }

            else -> {
                // p1 must be a non-null Boolean here; anything else makes the cast throw.
                val isShow = p1 as Boolean
                if (isShow) {
                    // Only one dialog is kept: a repeated show does nothing, and hiding clears the
                    // reference so the next show creates a new one.
                    if (activity.loadingDialog == null) {
                        activity.loadingDialog = LoadingDialog(activity)
                        activity.loadingDialog?.show()
                    }
                } else {
                    activity.loadingDialog?.dismiss()
                    activity.loadingDialog = null
                }
            }
        }
    }
}
