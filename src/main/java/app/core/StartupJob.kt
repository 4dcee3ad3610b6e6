package app.core

import app.vip.RefreshPlansOnStartCoroutine
import kotlinx.coroutines.CoroutineScope

/**
 * The start-up work AuthSyncManager launches once the account is known: the VIP plans are fetched
 * again when the cached ones are older than eight hours (RefreshPlansOnStartCoroutine).
 */
fun StartupJob(): suspend CoroutineScope.() -> Unit = {
    RefreshPlansOnStartCoroutine().run()
}
