package app.coroutines

import app.core.RemoteConfigLoader
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Remote Config at start-up: the app's defaults are set, a fetch is activated and its values are
 * written to the key-value store (RemoteConfigLoader), once per process.
 */
object CoroutineStartup {
    fun init() {
        if (!RemoteConfigLoader.fetched.compareAndSet(false, true)) return
        runCatching {
            val config = FirebaseRemoteConfig.getInstance()
            config.setDefaultsAsync(RemoteConfigLoader.defaults)
            config.fetchAndActivate().addOnCompleteListener { RemoteConfigLoader.onFetchComplete(it) }
        }
    }
}
