package app.core3

/**
 * FlowBus event (key: its class name) with the progress of a download: url, the file it is saved
 * as, progress in percent and whether it stands stopped (paused or failed: the lists show its
 * resume button; a finished one is told by progress 100).
 */
class DownloadKeyEvent(val url: String, val name: String, val progress: Int, val completed: Boolean) {
    val sourceUrl: String get() = name
    val quality: Int get() = progress
    val flag: Boolean get() = completed
    /** The row's download stands paused (state 3) rather than running (state 2). */
    val paused: Boolean get() = completed
}
