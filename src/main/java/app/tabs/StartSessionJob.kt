/*
 * Emits homePageUrl's current value as a SettingEntry on FlowBus, for WebViewLifecycleDelayJob's
 * observer.
 */
package app.tabs

import app.core.FlowBus
import app.core3.SettingEntry
import kotlin.jvm.internal.Ref

suspend fun StartSessionJob(homePageUrl: Ref.ObjectRef<String>) {

    FlowBus.emitToFlow(SettingEntry::class.java.name, SettingEntry(homePageUrl.element))
}
