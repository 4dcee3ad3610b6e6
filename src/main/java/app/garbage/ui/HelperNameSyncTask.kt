/*
 * Emits target on the FlowBus flow keyed by SettingsFragment's class name.
 */
package app.garbage.ui

import app.core.FlowBus
import app.core3.SettingsFragment

suspend fun syncHelperName(target: Any?) {
    FlowBus.instance.emitToFlow(SettingsFragment::class.java.name, target)
}
