package app.tabs

import app.core.FlowBus
import app.core.SearchEngines
import app.core3.SettingEntry
import kotlin.jvm.internal.Ref

// Publishes a SettingEntry with the search URL built from both captured values
suspend fun MappedDataLoadCoroutine(keyword: Ref.ObjectRef<String>, option: Ref.ObjectRef<String>) {
    // Unlike the save variant, the captured option is passed instead of an empty string.
    FlowBus.emitToFlow(
        SettingEntry::class.java.name,
        SettingEntry(SearchEngines.buildSearchUrl(keyword.element, option.element))
    )
}
