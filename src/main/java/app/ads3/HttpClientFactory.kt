/*
 * Builds a new OkHttp client on every invocation, each with its own Dispatcher, a 10-second
 * connect timeout and 25-second read and write timeouts.
 */
package app.ads3

import okhttp3.OkHttpClient as HttpClient
import okhttp3.OkHttpClient.Builder as HttpClientBuilder
import okhttp3.Dispatcher
import java.util.concurrent.TimeUnit

object HttpClientFactory : () -> HttpClient {
    override fun invoke(): HttpClient {
        val b = HttpClientBuilder()
        val d = Dispatcher()
        b.dispatcher(d)
        b.connectTimeout(10, TimeUnit.SECONDS)
        b.readTimeout(25, TimeUnit.SECONDS)
        b.writeTimeout(25, TimeUnit.SECONDS)
        return b.build()
    }
}
