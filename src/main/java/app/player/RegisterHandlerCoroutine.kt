package app.player

import app.core.HandlerRegistry
import app.core3.SettingsFragment

/**
 * Registers a new [SettingsFragment] with [HandlerRegistry] under its class name.
 */
class RegisterHandlerCoroutine {
    /**
     * Each call registers a new instance under the same key.
     */
    suspend fun run() {
        val key = SettingsFragment::class.java.name
        HandlerRegistry.register(key, SettingsFragment())
    }
}
