/*
 * Runs the first-download hint. It shows a long toast, reports true to the optional callback, and
 * then emits a FirstDownloadEvent on the bus under that event class's name, built from the view
 * and coordinates in the shared anchor holder.
 */
package app.download3

import android.widget.Toast
import app.context.AppContext
import app.core.FlowBus
import app.core.KeyValueStore
import app.core3.FirstDownloadEvent
import app.core4.DownloadFile
import com.x.secret.browser.R
import kotlin.jvm.internal.Ref

internal class ShowFirstDownloadHint(
    private val callback: ((Boolean) -> Unit)?,
    private val holder: Ref.ObjectRef<DownloadHintAnchor>,
) {
    suspend operator fun invoke() {
        Toast.makeText(AppContext.getApplication(), R.string.tips_first_download, Toast.LENGTH_LONG).show()
        callback?.invoke(true)
        FlowBus.emitToFlow(
            FirstDownloadEvent::class.java.name,
            FirstDownloadEvent(
                viewToCast = holder.element.v,
                xPosition = holder.element.x,
                yPosition = holder.element.y,
                xOffset = holder.element.x,
            )
        )
        // The flag is written last, after the event has been emitted.
        KeyValueStore.putValue(true, "KEY_FIRST_DOWNLOAD")
    }
}
