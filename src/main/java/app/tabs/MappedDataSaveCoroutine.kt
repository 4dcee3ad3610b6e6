package app.tabs

import app.core.FlowBus
import app.core.SearchEngines
import app.core3.SettingEntry
import kotlin.jvm.internal.Ref

// Publishes a SettingEntry with the search URL built for the captured keyword
suspend fun MappedDataSaveCoroutine(keyword: Ref.ObjectRef<String>) {
    val className = SettingEntry::class.java.getName()
    // An empty second argument builds the URL without the option the load variant passes.
    val url = SearchEngines.buildSearchUrl(keyword.element, "")
    FlowBus.emitToFlow(className, SettingEntry(url))
}
