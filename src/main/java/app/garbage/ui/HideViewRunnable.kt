/*
 * Runnable that hides one view of the garbage screen, chosen by mode. Mode 0 hides clLottieLine
 * and any other value hides tvScanPath. GONE also frees the view's layout space.
 */
package app.garbage.ui

import app.ui.binding.ActivityGarbageBinding

/** 垃圾清理：隐藏视图运行 */
class HideViewRunnable(
    val binding: ActivityGarbageBinding,
    val mode: Int // 0: lottie line, otherwise: scan path
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> binding.clLottieLine.visibility = android.view.View.GONE
            else -> binding.tvScanPath.visibility = android.view.View.GONE
        }
    }
}
