package app.share

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Builds and starts a share of one or several content URIs (ACTION_SEND / ACTION_SEND_MULTIPLE)
 * through the system chooser.
 */
class ShareBuilder(private val activity: Activity) {
    var uri: Uri? = null
    var uris: List<Uri>? = null
    var mimeType: String? = null
    var chooserTitle: CharSequence? = null

    var singleUri: Uri?
        get() = uri
        set(value) {
            uri = value
        }

    var uriList: List<Uri>?
        get() = uris
        set(value) {
            uris = value
        }

    fun launch() {
        val list = uris
        val intent = if (list != null && list.size > 1) {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(list))
        } else {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri ?: list?.firstOrNull())
        }
        // An empty type lets the receiving app work it out from the URIs.
        intent.type = mimeType?.takeIf { it.isNotEmpty() } ?: "*/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, chooserTitle))
    }

    fun share() = launch()
}
