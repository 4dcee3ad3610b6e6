/*
 * Uploads the given JsonArray in a coroutine; a kind-0 ResultCallback runs onDone only for a code
 * below 300 and clears isRegistering.
 */
package app.analytics

import com.google.gson.JsonArray
import kotlinx.coroutines.CoroutineScope

internal class SyncStarter(
    private val items: JsonArray,
    private val onDone: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resultCallback = ResultCallback(kind = 0, callback = onDone)
        AnalyticsReporter.upload(items, resultCallback)
    }
}
