package app.sync

import app.api.ApiResponse
import app.api.LoginResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import socialauth.SocialAccount

/**
 * The outcome of a sign-in request as a flow of true/false: each login response is checked, and
 * on success the social account is stored with it (AuthResultCollector).
 */
class AdIdEvent(
    private val upstream: Flow<ApiResponse<LoginResult>>,
    private val account: SocialAccount,
    private val type: Int
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AuthResultCollector(collector, account, type))
    }
}
