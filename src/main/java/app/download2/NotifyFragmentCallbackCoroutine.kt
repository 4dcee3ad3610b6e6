/*
 * Puts a download record at the top of the fragment's content list; if the fragment has no adapter
 * yet, the record is dropped.
 */
package app.download2

import app.core4.DownloadFile
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlin.jvm.internal.Ref

class NotifyFragmentCallbackCoroutine(private val fragment:DownloadTabFragment, private val value: Ref.ObjectRef<DownloadFile?>) {
    fun run() {
        val contentAdapter = fragment.contentAdapter
        if (contentAdapter != null) {
            val downloadFile = value.element
            contentAdapter.addItem(0, downloadFile)
        }
    }
}
