package actions

import androidx.appcompat.app.AppCompatActivity
import app.download3.DownloadHelper
import app.ellerio.DownloadCallback

/**
 * Runs once the copyright notice shown before a download from a social host is accepted: the
 * download of url as fileName starts.
 */
class CopyrightConfirmAction(
    private val activity: AppCompatActivity,
    private val fileName: String,
    private val url: String,
    private val source: DownloadCallback
) : () -> Unit {
    override fun invoke() {
        DownloadHelper.download(activity, fileName, url)
    }
}
