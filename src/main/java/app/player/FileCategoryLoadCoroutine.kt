/*
 * Subscribes FileCategoryActivity, tied to its lifecycle, to FlowBus events keyed by ItemHolder's
 * class name. Each event goes to FileCategoryDeleteSync.
 */
package app.player

import app.core.FlowBus
import com.x.secret.browser.ui.file.FileCategoryActivity
import model.ItemHolder

suspend fun fileCategoryLoadCoroutine(
    activity: FileCategoryActivity
) {
    activity.run {

        FlowBus.collectWhenCreated(
            lifecycle,
            ItemHolder::class.java.name,
            FileCategoryDeleteSync(
                activity = activity
            )
        )
    }
}
