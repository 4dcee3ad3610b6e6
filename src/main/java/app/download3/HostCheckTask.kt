package app.download3

import actions.CopyrightConfirmAction
import androidx.appcompat.app.AppCompatActivity
import app.ellerio.DownloadCallback as DownloadListener
import app.dialog.DisclaimerDialog as CopyrightDialog
import app.download.DownloadTask
import app.video.VideoDetector
import app.core.KeyValueStore
import java.net.URL

class HostCheckTask(
    val first: String,
    val second: AppCompatActivity,
    val third: DownloadListener
) : (String, DownloadTask) -> Unit {
    override fun invoke(newName: String, task: DownloadTask) {
        val urlMap = VideoDetector.referers
        val url = first
        var target = urlMap[url] ?: url
        try {
            val host = URL(target).getHost()
            if (host != null) {
                target = host
            }
        } catch (e: Exception) {
        }
        // A host matches when it starts with an entry or contains it after non-alphanumeric
        // characters, ignoring case, so m.example.com matches example.com.
        val isCopyrightHost = VideoDetector.socialHosts.any {
            Regex("(^" + Regex.escape(it) + ")|([^a-zA-Z0-9]+" + Regex.escape(it) + ")", RegexOption.IGNORE_CASE).containsMatchIn(target)
        }
        if (isCopyrightHost && KeyValueStore.getBoolean("FIRST_SHOW_COPYRIGHT", true)) {
            KeyValueStore.put(false, "FIRST_SHOW_COPYRIGHT")
            val copyrightDialog = CopyrightDialog()
            copyrightDialog.onAccepted = CopyrightConfirmAction(second, newName, first, third)
            copyrightDialog.show(second.getSupportFragmentManager())
        } else {
            DownloadHelper.download(second, newName, first)
        }
    }
}
