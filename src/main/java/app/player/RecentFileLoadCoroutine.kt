/*
 * Subscribes RecentFileActivity, tied to its lifecycle, to FileCategoryActivityRef events on
 * FlowBus. Type 3 lands in RecentFileCallback's else branch, which calls refresh(true).
 */
package app.player

import app.core.FlowBus
import app.core3.FileCategoryActivityRef
import com.x.secret.browser.ui.file.RecentFileActivity

suspend fun recentFileLoadCoroutine(

    activity: RecentFileActivity

) {
    FlowBus.collectWhenCreated(
        activity.lifecycle,
        FileCategoryActivityRef::class.java.name,
        RecentFileCallback(
            activity = activity,
            type = 3
        )
    )
}
