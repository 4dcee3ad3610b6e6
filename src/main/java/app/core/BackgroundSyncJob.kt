package app.core

import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body AuthSyncManager.launchSync runs on the IO dispatcher: the start-up login
 * (AppStartupTask), which stores the account and then refreshes config and navigation.
 */
fun BackgroundSyncJob(): suspend CoroutineScope.() -> Unit = {
    AppStartupTask()
}
