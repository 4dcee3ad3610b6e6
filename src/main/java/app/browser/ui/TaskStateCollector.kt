/*
 * Coroutine body that subscribes a TaskStateHandler to FlowBus under DownloadKeyEvent's class name
 * for the fragment's lifecycle. Each value is cast to DownloadKeyEvent before it is handed on.
 */
package app.browser.ui

import app.core.FlowBus
import app.core3.DownloadKeyEvent
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope

// Collects DownloadKeyEvents for the dialog's lifecycle.
internal class TaskStateCollector(
    private val fragment: DetectVideoDialog,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val lifecycle: Lifecycle = fragment.lifecycle
        val className: String = DownloadKeyEvent::class.java.name
        val handler: (DownloadKeyEvent) -> Unit =
            TaskStateHandler(fragment)
        FlowBus.collectWhenCreated(lifecycle, className) { handler(it as DownloadKeyEvent) }
    }
}
