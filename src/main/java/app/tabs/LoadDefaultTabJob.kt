/*
 * Emits a SettingEntry holding the search URL built from searchState's current query.
 */
package app.tabs

import app.core.FlowBus
import app.core.SearchEngines
import app.core3.SettingEntry
import kotlin.jvm.internal.Ref

suspend fun LoadDefaultTabJob(
    searchState: Ref.ObjectRef<String>
) {

    // Keyed by the class name, which WebViewLifecycleDelayJob observes.
    FlowBus.emitToFlow(
        SettingEntry::class.java.name,
        SettingEntry(
            SearchEngines.buildSearchUrl(
                searchState.element,
                ""
            )
        )
    )
}
