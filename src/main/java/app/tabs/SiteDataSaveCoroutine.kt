package app.tabs

import app.core.FlowBus
import app.core3.SettingEntry
import kotlin.jvm.internal.Ref

// Publishes a SettingEntry carrying the captured value
suspend fun SiteDataSaveCoroutine(opt: Ref.ObjectRef<String>) {
    // Keyed by SettingEntry's class name; collectors must use the same key.
    FlowBus.emitToFlow(
        SettingEntry::class.java.name,
        SettingEntry(opt.element)
    )
}
