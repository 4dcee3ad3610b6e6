package app.story2

import app.core.FlowBus
import app.core3.SettingsFragment

// Posts the target on the FlowBus channel keyed by SettingsFragment's class name.
suspend fun registerClassForFlow(target: Any?) {
    val className = SettingsFragment::class.java.name
    // The key is the fully qualified class name, so renaming SettingsFragment changes the channel.
    FlowBus.emitToFlow(className, target)
}
