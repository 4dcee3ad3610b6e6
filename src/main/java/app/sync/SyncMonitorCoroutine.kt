/*
 * Runs one sync pass under the shared syncMutex, so passes never overlap. Each category enabled in
 * the sync setting bit mask syncs in turn: 1 is bookmarks, 2 web history, 4 search history and 8
 * navigation. A finished pass emits SyncStateEvent(true) and clears syncJob.
 */
package app.sync

import app.core.AuthSyncManager
import app.core.FlowBus
import app.core3.BooleanSetting
import app.core3.SyncStateEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

// Runs the enabled sync steps one after another, at least 1.5 s apart
val syncMonitorCoroutine: suspend CoroutineScope.() -> Unit = {
    BrowserSyncManager.syncMutex.withLock {
        var start = System.currentTimeMillis()
        // Login type 0 skips every step and clears syncJob without emitting the finished event.
        if (AuthSyncManager.getLoginType() == 0) {
            BrowserSyncManager.syncJob = null
            return@withLock
        }

        if ((AuthSyncManager.getSyncSetting() and 1) > 0) {
            BrowserSyncManager.syncBookmarks()
            if (isSyncStopped()) return@withLock

            var end = System.currentTimeMillis()
            // Example: a bookmark sync that took 400 ms waits another 1100 ms, while one that took
            // 2000 ms waits not at all.
            if ((end - start) < 1500)
                delay(1500 - (end - start))
            if (isSyncStopped()) return@withLock
        }
        // Start is reset even when the previous step was disabled, so a skipped step adds no wait.
        start = System.currentTimeMillis()
        if ((AuthSyncManager.getSyncSetting() and 2) > 0) {
            BrowserSyncManager.syncWebHistory()
            if (isSyncStopped()) return@withLock

            var end = System.currentTimeMillis()
            if ((end - start) < 1500)
                delay(1500 - (end - start))
            if (isSyncStopped()) return@withLock
        }
        start = System.currentTimeMillis()
        if ((AuthSyncManager.getSyncSetting() and 4) > 0) {
            BrowserSyncManager.syncSearchHistory()
            if (isSyncStopped()) return@withLock

            var end = System.currentTimeMillis()
            if ((end - start) < 1500)
                delay(1500 - (end - start))
            if (isSyncStopped()) return@withLock
        }
        start = System.currentTimeMillis()
        if ((AuthSyncManager.getSyncSetting() and 8) > 0) {
            BrowserSyncManager.syncNavigation()
            if (isSyncStopped()) return@withLock

            var end = System.currentTimeMillis()
            if ((end - start) < 1500)
                delay(1500 - (end - start))
            if (isSyncStopped()) return@withLock

            // The home page's speed dial collects "NavigationUpdate": false reloads the synced list.
            FlowBus.emitToFlow("NavigationUpdate", BooleanSetting(false))
        }

        // Reached only when no check stopped the pass. It reports completion through FlowBus under
        // the event class name.
        FlowBus.emitToFlow(
            SyncStateEvent::class.java.name, SyncStateEvent(
                true
            )
        )
        BrowserSyncManager.syncJob = null
    }
}

/**
 * True when syncJob is null as well as when it is cancelled, so clearing the field also stops a
 * running pass.
 */
private fun isSyncStopped() =
    BrowserSyncManager.syncJob?.isCancelled != false
