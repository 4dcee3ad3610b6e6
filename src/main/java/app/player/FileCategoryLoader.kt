/*
 * Subscribes a FileCategoryActivity to FlowBus events keyed by the FileCategoryActivityRef class
 * name. Each event is handled by a FileCategoryClickHandler of kind 2, collected on the activity's
 * lifecycle.
 */
package app.player

import app.core.FlowBus
import app.core3.FileCategoryActivityRef
import app.download3.AppHelpers
import com.x.secret.browser.ui.file.FileCategoryActivity

suspend fun loadFileCategory(activity: FileCategoryActivity) {
    val lifecycle = activity.lifecycle
    val dataClass = AppHelpers.getClassNameOf(lifecycle, "<get-lifecycle>(...)", FileCategoryActivityRef::class.java, "getName(...)")
    val action = FileCategoryClickHandler(activity, 2)
    FlowBus.collectWhenCreated(lifecycle, dataClass, action)
}
