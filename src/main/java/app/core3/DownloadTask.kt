package app.core3

import app.ellerio.DownloadCallback

class DownloadTask(
    val url: String,
    val downloadFrom: DownloadCallback,
    var fileName: String,
    items: java.util.ArrayList<Any>? = null,
    /** Set on the event a playlist load sends when the playlist could not be read or stored. */
    val error: Boolean = false,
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

    /** Set by the web tab once it has offered this playlist's streams, so it acts only once. */
    var handled: Boolean = false
}
