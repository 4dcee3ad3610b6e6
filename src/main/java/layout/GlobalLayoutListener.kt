package layout

import android.view.ViewTreeObserver
import app.ui.binding.ActivityDownloadHelpBinding
import com.x.secret.browser.ui.download.DownloadHelpActivity

/**
 * Layout listeners of the app's screens, told apart by kind. Kind 4 (DownloadHelpActivity): once
 * the content frame is laid out, the pointer animation sits on the first help page's spot, the
 * same fractions of the frame that DownloadHelpPageListener uses for page 0.
 */
class GlobalLayoutListener(
    private val host: Any,
    private val kind: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (kind == 4) {
            val activity = host as DownloadHelpActivity
            if (activity.currentPage != 0) return
            val binding = activity.binding as ActivityDownloadHelpBinding
            val frame = binding.contentFrame
            if (frame.width == 0 || frame.height == 0) return
            binding.animationView.x = (frame.width * 122 / 334).toFloat()
            binding.animationView.y = (frame.height * 63 / 330).toFloat()
        }
    }
}
