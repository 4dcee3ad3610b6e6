/*
 * Stores a tab screenshot, then invokes the callback on the main dispatcher. Outside secret mode
 * the bitmap is written to disk through IconCache; in secret mode it is only attached to the entry
 * in memory.
 */
package app.background

import app.core.IconCache
import android.graphics.Bitmap
import com.x.secret.browser.app.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveScreenshot(
    screenshot: Bitmap,
    state: StateEntry,
    callback: Function0<Any?>
) {
    private val bitmap: Bitmap = screenshot
    private val entry: StateEntry = state
    private val callback: Function0<Any?> = callback

    suspend fun run() {
        val isSecret = TabManager.secretMode
        if (!isSecret) {
            val context = BaseApplication.Companion.appContext
            val path = context.filesDir.absolutePath
            // "STATE.screenshot" plus the index is the same name StateEntry.filePath builds, e.g.
            // STATE.screenshot4.
            IconCache.saveBitmap(bitmap, path, "STATE.screenshot" + entry.index)
            // A recycled bitmap can no longer be drawn, so this branch does not keep it on the
            // entry.
            bitmap.recycle()
        } else {
            entry.bitmap = bitmap
        }
        withContext(Dispatchers.Main) {
            callback.invoke()
        }
    }
}
