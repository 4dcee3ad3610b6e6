/*
 * Turns a login API response into a Boolean for a downstream collector. It emits true only when
 * the code is 0 and data is present, after copying the third-party account details into the
 * result's user detail and storing the result under "AUTH_RES". Any other response emits false and
 * stores nothing.
 */
package app.sync

import app.api.ApiResponse
import app.api.LoginResult
import app.core.AuthResponse
import app.core.KeyValueStore
import kotlinx.coroutines.flow.FlowCollector
import socialauth.SocialAccount

class AuthResultCollector(
    private val downstream: FlowCollector<Boolean>,
    private val account: SocialAccount,
    private val type: Int
) : FlowCollector<ApiResponse<LoginResult>> {
    override suspend fun emit(value: ApiResponse<LoginResult>) {
        downstream.emit(
            if (value.code == 0 && value.data != null) {
                value.data?.apply {
                    if (userDetail == null) {
                        // A missing user detail is created so the account fields always have a
                        // place to go.
                        userDetail = AuthResponse()
                    }
                    userDetail?.apply {
                        account.run {
                            thirdAccountPhoto = photo ?: ""
                            thirdAccountName = name ?: "King User"
                            thirdAccountId = id.toString()
                            thirdToken = token.toString()
                            thirdEmail = email.toString()
                            loginType = type;
                        }
                    }
                    KeyValueStore.putValue(this, "AUTH_RES")
                }
                true
            } else {
                false
            }
        )
    }
}
