/*
 * Collects FlowBus events keyed by PathTimestamp's class name into a DownloadTabClickHandler built
 * with argument 15, with no lifecycle passed to the collection.
 */
package app.download2

import app.core.FlowBus
import app.core3.PathTimestamp
import com.x.secret.browser.ui.download.DownloadTabFragment

internal class DownloadTabLoadJob(private val fragment: DownloadTabFragment) {
    suspend operator fun invoke() {
        FlowBus.collectFlow(
            PathTimestamp::class.java.name,
            DownloadTabClickHandler(fragment, 15)
        )
    }
}
