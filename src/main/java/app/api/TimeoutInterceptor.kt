package app.api

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Lets one request set its own timeouts through a "Timeout" header (seconds, for connect, read and
 * write); the header is not sent on. Without it the client's timeouts apply.
 */
class TimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val seconds = request.header("Timeout")?.toIntOrNull() ?: return chain.proceed(request)
        return chain.withConnectTimeout(seconds, TimeUnit.SECONDS)
            .withReadTimeout(seconds, TimeUnit.SECONDS)
            .withWriteTimeout(seconds, TimeUnit.SECONDS)
            .proceed(request.newBuilder().removeHeader("Timeout").build())
    }
}
