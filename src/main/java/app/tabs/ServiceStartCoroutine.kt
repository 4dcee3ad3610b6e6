/*
 * Posts a SettingEntry wrapping url on FlowBus, keyed by its class name.
 */
package app.tabs

import app.core.FlowBus
import app.core3.SettingEntry

class ServiceStartCoroutine(private val url: String) {
    suspend fun run() {
        FlowBus.post(SettingEntry::class.java.name, SettingEntry(url))
    }
}
