/*
 * After a fixed 234 ms delay, forwards a click at position to the adapter's itemClickListener; a
 * null view skips the call.
 */
package app.browser.news

import android.view.View
import kotlinx.coroutines.delay

internal class DelayedInvokeCoroutine(
    private val view: View?,
    private val host: ListItemAdapter,
    private val position: Int,
) {
    suspend fun run() {
        delay(234L)
        view?.let { host.itemClickListener(it, position) }
    }
}
