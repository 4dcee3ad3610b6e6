/*
 * Posts the given value to the flow bus, addressed by the SettingsFragment class name.
 */
package app.browser

import app.core.FlowBus
import app.core3.SettingsFragment

internal suspend fun ServiceStartCoroutine(it: Any?) {
    FlowBus.post(SettingsFragment::class.java.name, it)
}
