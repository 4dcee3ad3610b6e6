package app.sync

import com.x.secret.browser.ui.login.SyncActivity
import kotlinx.coroutines.CoroutineScope

/** Shows each sync result on the sync screen while it lives. */
class SyncResultCoroutine(private val activity: SyncActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runSyncResult(activity)
}

/** Closes the sync screen when asked to. */
class SyncFinishCoroutine(private val activity: SyncActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runSyncFinish(activity)
}

/** The sync screen's names for its sync icon and button. */
val app.ui.binding.ActivitySyncBinding.syncIcon get() = ivSync
val app.ui.binding.ActivitySyncBinding.syncButton get() = llSync

/** The sync-setting click handler's names for the four switches (bits 1, 2, 8 and 4). */
val app.ui.binding.ActivitySyncSettingBinding.c get() = ivSyncBookmark
val app.ui.binding.ActivitySyncSettingBinding.d get() = ivSyncHistory
val app.ui.binding.ActivitySyncSettingBinding.e get() = ivSyncNavigation
val app.ui.binding.ActivitySyncSettingBinding.f get() = ivSyncSearch
