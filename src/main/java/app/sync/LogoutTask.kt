package app.sync

import app.core.AuthSyncManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Run on the app scope once the sign-in screen's account request is answered (after the social
 * sign-in is let go): logs in again with the account now in force and reloads its config and
 * navigation.
 */
class LogoutTask(val continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = AuthSyncManager.launchSync()
}
