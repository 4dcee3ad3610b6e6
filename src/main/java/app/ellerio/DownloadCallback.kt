package app.ellerio

/**
 * Where a download was found: by the video sniffer on a page, or by the WebView's own download
 * request (a link the page hands over).
 */
enum class DownloadCallback {
    SNIFFER,
    WEB
}
