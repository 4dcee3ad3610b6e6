/*
 * Reacts to each global layout pass in one of two ways chosen by mode: mode 0 forwards its three
 * values to a static helper, and any other mode measures soft-keyboard height from the window's
 * visible frame and reports it to a listener only when it changes. AdUtils.decorViewDelta is
 * shared state holding the last system-bar offset subtracted from later heights.
 */
package app.callbacks

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.Window
import com.inmobi.ads.WatermarkData
import com.inmobi.media.ub_2
import app.core3.AdUtils
import app.util.CursorUtil

class GlobalLayoutListener(
    private val host: Any,
    private val data: Any,
    private val meta: Any,
    private val mode: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (mode) {
            0 -> ub_2.a(
                host as ub_2,
                data as ByteArray,
                meta as WatermarkData
            )
            else -> {
                val window = host as Window
                val prev = data as IntArray
                val cb = meta as com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener
                val decor = window.decorView
                val rect = Rect()
                decor.getWindowVisibleDisplayFrame(rect)
                val height =
                    decor.bottom - rect.bottom
                // Heights up to the system bars mean no soft keyboard; remember them as the offset
                val finalHeight =
                    if (height <= CursorUtil.getStatusBarHeight() + CursorUtil.getNavBarHeight()) {
                        AdUtils.decorViewDelta = height
                        0
                    } else {
                        // With a stored offset of 126 and 900 px hidden below the visible frame,
                        // 774 is reported.
                        height - AdUtils.decorViewDelta
                    }
                // prev[0] keeps the last reported height, so callers must reuse one array across
                // passes.
                if (prev[0] != finalHeight) {
                    cb.onSoftInputChanged(finalHeight)
                    prev[0] = finalHeight
                }
            }
        }
    }
}
