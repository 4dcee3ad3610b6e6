package app.player

import android.content.Intent
import app.core4.DownloadFile
import com.x.secret.browser.ui.file.BrowseVideoActivity
import com.x.secret.browser.ui.home.MainActivity

/**
 * The player's "open in browser": opens the page the playing video was downloaded from
 * ([DownloadFile.getReferer]) in the browser screen. Without a download record or page address
 * nothing happens.
 */
class BrowseVideoUiCoroutine(
    private val activity: BrowseVideoActivity,
    private val record: DownloadFile?,
) {
    fun run() {
        val url = record?.referer
        if (url.isNullOrEmpty() || activity.isActivityGone()) return
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("KEY_INTENT_URL", url)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
    }
}
