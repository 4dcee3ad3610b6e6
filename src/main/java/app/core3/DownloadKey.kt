package app.core3

/**
 * FlowBus event (key: its class name) telling the download lists that the record of the file at
 * url, saved under name, changed and should be read again.
 */
class DownloadKey(val url: String, val name: String) {
    val path: String get() = name
    val directory: String get() = name
}
