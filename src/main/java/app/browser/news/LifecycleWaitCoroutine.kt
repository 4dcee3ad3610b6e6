/*
 * Subscribes a ViewClickListener for this adapter to FlowBus events keyed by PlacementResponse's
 * class name, bound to its lifecycle.
 */
package app.browser.news

import app.core.FlowBus
import app.core3.PlacementResponse

internal suspend fun DownloadActivityAdapter.LifecycleWaitCoroutine() {
    FlowBus.collectWhenCreated(lifecycle, PlacementResponse::class.java.name,
        ViewClickListener(this@LifecycleWaitCoroutine, 4)
    )
}
