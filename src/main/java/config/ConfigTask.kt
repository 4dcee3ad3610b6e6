package config

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Firebase Remote Config as the app reads it: values by key, and activating a fetched set. */
class ConfigTask private constructor(private val config: FirebaseRemoteConfig) {
    fun getString(key: String): String = config.getString(key)

    /** Activates the last fetched values; the task answers whether anything changed. */
    fun getTask(): Task<Boolean> = config.activate()

    companion object {
        @JvmStatic
        fun instance(): ConfigTask = ConfigTask(FirebaseRemoteConfig.getInstance())
    }
}
