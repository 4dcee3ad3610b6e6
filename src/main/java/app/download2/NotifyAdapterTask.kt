/*
 * Inserts the loaded record at the top of the fragment's content list; does nothing when the
 * fragment has no adapter.
 */
package app.download2

import app.core4.DownloadFile
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlin.jvm.internal.Ref

class NotifyAdapterTask(
    private val fragment: DownloadTabFragment,
    private val ref: Ref.ObjectRef<DownloadFile?>
) {

    suspend fun run() {
        fragment.contentAdapter?.let { it.addItem(0, ref.element) }
    }
}
