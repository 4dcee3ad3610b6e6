package app.player

import app.core.FlowBus
import app.core3.SettingsFragment

/**
 * Posts a new [SettingsFragment] on [FlowBus] under its class name.
 */
class RegisterHandlerCoroutine {
    /**
     * Each call registers a new instance under the same key.
     */
    suspend fun run() {
        val key = SettingsFragment::class.java.name
        FlowBus.emitToFlow(key, SettingsFragment())
    }
}
