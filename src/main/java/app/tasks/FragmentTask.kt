package app.tasks

import android.graphics.PorterDuff
import android.view.View
import app.context.AppContext
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment

/**
 * A task the web tab posts on its handler; kind picks the job. Kind 23 is the video-sniffing
 * timeout: when no video was found in time, the sniffing animation stops and the download entry
 * shows its greyed icon.
 */
class FragmentTask(
    private val fragment: WebViewTabFragment,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            23 -> {
                val binding = fragment.boundBinding ?: return
                binding.lottieSniffing.cancelAnimation()
                binding.lottieSniffing.visibility = View.GONE
                binding.ivDownload.visibility = View.VISIBLE
                if (fragment.videoCount == 0) {
                    binding.llDownload.setBackgroundResource(2131231367)
                    binding.ivDownload.setColorFilter(AppContext.get().getColor(2131100607), PorterDuff.Mode.SRC_IN)
                }
            }
        }
    }
}
