package app.browser2

/** Sends a feedback text to the backend; [callback] gets each result the request gives. */
object DownloadListener2 {
    suspend fun run(content: String, callback: (Any?) -> Any?) {
        LoadAndDispatchTask(content) { callback(it) }.run()
    }
}
