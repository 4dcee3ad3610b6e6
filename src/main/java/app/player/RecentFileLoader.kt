/*
 * Subscribes a RecentFileActivity to FlowBus events keyed by the ItemHolder class name.
 * RecentFileRefreshAction then runs on each event, collected on the activity's lifecycle.
 */
package app.player

import app.core.FlowBus
import app.download3.AppHelpers
import com.x.secret.browser.ui.file.RecentFileActivity
import model.ItemHolder

suspend fun loadRecentFiles(activity: RecentFileActivity) {
    val lifecycle = activity.lifecycle
    val dataClass = AppHelpers.getClassNameOf(lifecycle, "<get-lifecycle>(...)", ItemHolder::class.java, "getName(...)")
    val action = RecentFileRefreshAction(activity)
    FlowBus.collectWhenCreated(lifecycle, dataClass, action)
}
