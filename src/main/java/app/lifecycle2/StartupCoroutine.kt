/*
 * Starts an auth sync, then runs DatabaseCleanupTask on the Default dispatcher, but only when the
 * user id is not -1. invoke wraps run as a coroutine body for StartupAction.
 */
package app.lifecycle2

import app.core.AuthSyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object StartupCoroutine {
    suspend fun run() {
        AuthSyncManager.launchSync()
        if (AuthSyncManager.getUserId() != -1L) {
            withContext(Dispatchers.Default) {
                DatabaseCleanupTask(null).invoke(this, null)
            }
        }
    }

    /** StartupAction's form: the coroutine body that runs [run]. */
    operator fun invoke(completion: Any?): suspend CoroutineScope.() -> Unit = { run() }
}
