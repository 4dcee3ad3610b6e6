/*
 * An OkHttp interceptor that times each request on the elapsed-realtime clock and derives a server
 * clock offset from the response Date header. A response replaces the offset only if its round
 * trip is shorter than every earlier one, so the least delayed answer wins. The now, currentTime
 * and currentTimeMillis methods read timeSource, not these fields.
 */
package app.analytics

import android.os.SystemClock
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Date

/**
 * 记录响应头 `Date` 与本地开机时钟之间的偏移。
 */
class ServerTimeInterceptor : Interceptor {
    @JvmField
    var serverTimeOffset = 0L

    @JvmField
    var offsetKnown = false

    @Volatile
    @JvmField
    var minRoundTrip = Long.MAX_VALUE

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val localDeviceStartElapse = SystemClock.elapsedRealtime()
        val response = chain.proceed(request)
        val rtt = SystemClock.elapsedRealtime() - localDeviceStartElapse

        val headers: Headers? = response.headers
        // The unlocked check drops slower responses early. It is repeated inside synchronized
        // because another request may have stored a shorter round trip in the meantime.
        if (headers != null && rtt < minRoundTrip) {
            try {
                val serverDate = headers["Date"]
                val date: Date? = if (serverDate != null) headers.getDate("Date") else null
                if (date != null) {
                    val serverTime = date.time
                    synchronized(this) {
                        if (rtt < minRoundTrip) {
                            // Example: a Date of 1,000,000 ms read at elapsedRealtime 400 gives an
                            // offset of 999,600, so elapsedRealtime plus the offset estimates
                            // server time. The Date header only has whole-second precision.
                            serverTimeOffset = serverTime - SystemClock.elapsedRealtime()
                            offsetKnown = true
                            minRoundTrip = rtt
                        }
                    }
                }
            } catch (e: Throwable) {
            }
        }
        return response
    }

    /** The time on the server's clock (timeSource); the device clock until an offset is known. */
    fun now(): Long = timeSource.serverTime()

    fun currentTime(): Long = now()

    fun currentTimeMillis(): Long = now()

    companion object {
        @JvmField
        val timeSource = app.api.ApiHelpers(15, 0)

        @JvmField
        val INSTANCE: ServerTimeInterceptor = ServerTimeInterceptor()

        /** The shared interceptor, whose clock the callers read under these names. */
        @JvmStatic
        val backoff: ServerTimeInterceptor
            get() = INSTANCE

        @JvmStatic
        val instance: ServerTimeInterceptor
            get() = INSTANCE
    }
}
