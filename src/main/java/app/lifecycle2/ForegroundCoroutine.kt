/*
 * Starts an auth sync, then runs ForegroundSyncTask on the Default dispatcher, but only when the
 * user id is not -1. invoke wraps run as a coroutine body in the form StartupAction expects.
 */
package app.lifecycle2

import app.core.AuthSyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ForegroundCoroutine {
    suspend fun run() {
        AuthSyncManager.launchSync()
        val userId = AuthSyncManager.getUserId()
        if (userId != -1L) {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default) {
                ForegroundSyncTask()
            }
        }
    }

    /** StartupAction's form: the coroutine body that runs [run]. */
    operator fun invoke(completion: Any?): suspend CoroutineScope.() -> Unit = { run() }
}
