/*
 * Holds login state shared with the click listener and auth callback, and sends a ready
 * third-party account to the login API.
 */
package app.sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.api.LoginRequest
import app.download.ViewFinder
import app.flows.FlowEmitter
import app.flows.FlowTarget
import com.x.secret.browser.ui.login.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import socialauth.FacebookState
import socialauth.LoginState
import socialauth.SocialAccount
import kotlinx.coroutines.flow.catch

class LoginViewModel : ViewModel() {
    var onResult: ((Boolean) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null
    /**
     * Provider state is kept between a click and its result; LoginAuthCallback sets the matching
     * one to null on failure.
     */
    var signInClient: LoginState? = null
    var facebookLogin: FacebookState? = null
    fun submitAccount(activity: LoginActivity, type: Int, authAccount: SocialAccount) {
        // Runs on the main dispatcher in viewModelScope, so the work is cancelled when the view
        // model is cleared.
        viewModelScope.launch(Dispatchers.Main) {
            val service = ApiClient.getService().login(
                LoginRequest(
                    type, authAccount.id, authAccount.token,
                    authAccount.name, authAccount.photo
                )
            )
            val flow = AdIdEvent(service, authAccount, type)
            (
                ViewFinder.flowOn(flow, Dispatchers.IO)).catch(
                FlowTarget(this@LoginViewModel, null, 2) as suspend kotlinx.coroutines.flow.FlowCollector<Nothing>.(Throwable) -> Unit
            ).collect(FlowEmitter(4, this@LoginViewModel, activity))
        }
    }
}
