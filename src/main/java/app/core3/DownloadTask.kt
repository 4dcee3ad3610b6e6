package app.core3

import app.ellerio.DownloadCallback

class DownloadTask(
    val url: String,
    val downloadFrom: DownloadCallback,
    var fileName: String,
    items: java.util.ArrayList<Any>? = null,
    autoStart: Boolean = false
) {
    /**
     * Never assigned, so this is null for every instance.
     */
    val length: Long? = null

    /**
     * The list passed in is exposed here as a read-only List.
     */
    val items: List<Any>? = items
    val autoStart: Boolean = autoStart
}
