package app.sniff

/** Looks at a link a page loads and registers the video it serves, if any. */
interface VideoSniffer {
    suspend fun sniffVideo(ref: String, pageUrl: String?)
}
