/*
 * Relays third-party sign-in outcomes to LoginViewModel, with kind choosing the provider: 0 for
 * the Facebook flow and anything else for the Google flow, matching how LoginClickListener builds
 * it. A failure drops that provider's stored state and reports false, while a ready account is
 * submitted.
 */
package app.sync

import com.x.secret.browser.ui.login.LoginActivity
import socialauth.LoginResultListener
import socialauth.SocialAccount

class LoginAuthCallback(
    val viewModel: LoginViewModel, val activity: LoginActivity,
    val kind: Int
) : LoginResultListener {

    override fun onFailure(exception: Exception) {
        when (kind) {
            0 -> {
                viewModel.facebookLogin = null
                viewModel.onResult?.invoke(false)
                exception.printStackTrace()
            }

            else -> {
                exception.printStackTrace()
                viewModel.signInClient = null
                viewModel.onResult?.invoke(false)
            }
        }

    }

    override fun onCancel() {
        when (kind) {
            0 -> viewModel.onResult?.invoke(false)
            else -> viewModel.onResult?.invoke(false)
        }

    }

    override fun onAccountReady(authAccount: SocialAccount) {
        when (kind) {
            // Kind 0 submits as login type 2, and any other kind as type 3.
            0 -> viewModel.submitAccount(activity, 2, authAccount)
            else -> viewModel.submitAccount(activity, 3, authAccount)
        }

    }

}
