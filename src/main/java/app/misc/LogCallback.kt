package app.misc

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Where the HTTP logging interceptor of the ad-config client (AdConfigManager.fetchRemote) writes
 * its lines: the debug log. [source] tells which client the lines come from.
 */
class LogCallback(private val source: Int) : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.d("HttpLog$source", message)
    }
}
