/*
 * A callback taking a Boolean that starts a download of url through DownloadHelper from the given
 * activity, tagged as a web link source, with an empty third argument.
 */
package app.tabs

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.download3.DownloadHelper
import app.ellerio.LinkSource

class OpenWebPageAction(
    private val activity: FragmentActivity,
    private val url: String,
    private val timestamp: Long,
    /** What the page sent with the file (Content-Disposition, MIME type); they name it. */
    private val contentDisposition: String? = null,
    private val mimeType: String? = null
) : (Boolean) -> Unit {

    private val tabType = LinkSource.WEB

    /**
     * The activity is cast to AppCompatActivity here, so any other FragmentActivity throws
     * ClassCastException at invoke time, not at construction.
     */
    override fun invoke(p1: Boolean) {
        DownloadHelper.launchDownloadTask(
            activity as AppCompatActivity,
            tabType,
            "",
            url,
            timestamp,
            contentDisposition,
            mimeType
        )
    }
}
