/*
 * Boolean callback that ignores its argument and always starts a DownloadHelper task for the
 * stored URL and time, tagged DownloadCallback.WEB.
 */
package app.browser.init

import app.download3.DownloadHelper
import app.ellerio.DownloadCallback
import com.x.secret.browser.ui.init.InitWebViewActivity

class DeepLinkLogger(
    private val activity: InitWebViewActivity,
    private val url: String,
    private val time: Long
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        DownloadHelper.launchDownloadTask(
            activity, DownloadCallback.WEB, "", url, time
        )
    }
}
