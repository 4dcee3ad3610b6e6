/*
 * Sleeps a random 2 to 20 minutes (20 to 40 seconds when testMode is on) before starting a
 * non-forced fetch.
 */
package app.ads3

import android.content.Context
import app.common.AppConfig
import kotlin.random.Random
import kotlinx.coroutines.delay

class ScheduledRetryCoroutine(private val owner: AdConfigManager, private val context: Context?) {

    suspend fun run() {
        var random = Random.nextLong(120000L, 1200000L)
        if (AppConfig.testMode) {
            random = Random.nextLong(20000L, 40000L)
        }
        delay(random)
        owner.fetchRemote(context, false)
    }
}
