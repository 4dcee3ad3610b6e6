/*
 * Runs a timed UI sequence. After each quarter of DebugFlags.scanInterval it runs the progress,
 * result and hide-progress continuations on the main thread. Then it either polls through
 * periodicCheck or waits 2 s and runs ScanCompleteNotifier.
 */
package garbage

import app.core.KeyValueStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun garbageScanLoop(activityRef:ActivityRef){
    // For example, an interval of 10000 gives four waits of 2500.
    var interval = DebugFlags.scanInterval/4
    delay(interval)
    withContext(Dispatchers.Main){
        ShowProgressContinuation(activityRef).run()
    }
    delay(interval)
    withContext(Dispatchers.Main){
        ShowResultContinuation(activityRef).run()
    }
    delay(interval)
    withContext(Dispatchers.Main){
        HideProgressContinuation(activityRef).run()
    }
    delay(interval)
    val timestamp = KeyValueStore.getLong("trash_result_avaliabe_timestamp", System.currentTimeMillis())
    // Polling is chosen when the stored timestamp is over 60 s old or any of the five results is
    // null. A missing timestamp defaults to now, so by itself it never forces polling.
    if(System.currentTimeMillis() - timestamp > 60000 || DebugFlags.resultA == null || DebugFlags.resultB == null || DebugFlags.resultC == null || DebugFlags.resultD == null || DebugFlags.resultE == null){
        withContext(Dispatchers.IO){
            periodicCheck(3000)
        }
    }else{
        delay(2000)
        withContext(Dispatchers.Main){
            ScanCompleteNotifier().run()
        }
    }
}
