package garbage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extensie de CoroutineScope care ruleaza scanarea.
 *
 * 1. Retine activitatea si trece starea pe SCANNING.
 * 2. Ruleaza refreshActivityTask pe main thread.
 * 3. Porneste doua job-uri concurente si asteapta terminarea lor.
 */
internal suspend fun CoroutineScope.scanCoroutine(activity: ActivityRef) {
    // Setare ScanState2 si referinta activitate
    DebugFlags.activity = activity
    // State and activity are set before the main-thread refresh, so refreshActivityTask already
    // sees SCANNING and this activity.
    DebugFlags.state = ScanState2.SCANNING

    // ── Actualizare pe main thread ──
    withContext(Dispatchers.Main) {
        refreshActivityTask(activity)
    }

    // ── Rulare doua job-uri concurrent si asteptare terminare ──
    val jobs = listOf(
        launch { backgroundInitTask() },
        launch { garbageScanLoop(activity) },
    )
    // Suspends until both concurrent jobs complete. Neither job may rely on the other having
    // finished.
    jobs.joinAll()
}
