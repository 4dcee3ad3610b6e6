package app.ads3

import android.content.Context

/**
 * The ad-config fetch that AdConfigManager.fetchRemote launches: fetches, stores and applies the
 * config (saveData); queued requests are replayed when [force] is set.
 */
class ConfigFetchCoroutine(private val owner: AdConfigManager, private val context: Context?, private val force: Boolean) {

    suspend fun run() {
        saveData(owner, context, force)
    }
}
