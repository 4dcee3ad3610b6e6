package app.browser2

/**
 * Sends a feedback text to the backend; [callback] gets, for each answer, whether the backend took
 * it (code 0).
 */
object DownloadListener2 {
    suspend fun run(content: String, callback: (Any?) -> Any?) {
        LoadAndDispatchTask(content) { callback((it as? app.api.ApiResponse<*>)?.code == 0) }.run()
    }
}
