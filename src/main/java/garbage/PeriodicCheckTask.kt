/*
 * Polls AdManager every 500 ms until it reports an insert or native ad, then runs
 * ScanFinishNotifier on the main thread. If the timeout passes first, scanCompleteUpdate runs
 * instead.
 */
package garbage

import app.ads2.AdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun periodicCheck(timeout:Long){
    var i = 0L
    var found = false
    // With a timeout of 3000, the loop checks at most six times. A hit still waits one more delay
    // before the loop exits.
    while (!found && i < timeout){
        val adConfig = AdManager.adConfig
        if(AdManager.hasInsertOrNative() ){
            withContext(Dispatchers.Main){
                ScanFinishNotifier().run()
            }
            found = true
        }
        delay(500)
        i+=500
    }
    if(!found){
        withContext(Dispatchers.Main){
            scanCompleteUpdate()
        }
    }
}
