package app.core

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Asks a server about a file before it is downloaded. */
object RemoteResourceLoader {
    private val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * A HEAD request for [url]; [onInfo] then gets, on the main thread, the content type ("" when
     * unknown) and the length in bytes (-1 when unknown or the request failed).
     */
    suspend fun fetchFileInfo(url: String, onInfo: (String, Long) -> Unit) {
        var type = ""
        var size = -1L
        withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder().url(url).head().build()
                client.newCall(request).execute().use { response ->
                    type = response.header("Content-Type") ?: ""
                    size = response.header("Content-Length")?.toLongOrNull() ?: -1L
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        withContext(Dispatchers.Main) {
            onInfo(type, size)
        }
    }
}
