/*
 * Sends the app's HTTP requests through two paths. Downloads and text fetches use an OkHttp client
 * with timeouts and ServerTimeInterceptor, or a second client built on first use when UrlFilter
 * matches the host. Both use per-URL headers from VideoDetector.playlistJsons when present and the
 * mobile User-Agent otherwise. Header and redirect probes use HttpURLConnection with redirects
 * turned off and follow 302 responses by recursion. Every path reports failure as an ApiResult or
 * RedirectInfo with status 404 instead of throwing, except when building the second client fails.
 */
package app.core

import app.analytics.ServerTimeInterceptor
import app.ellerio.UrlFilter
import app.video.VideoDetector
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.readBomAsCharset
import okhttp3.internal.tls.OkHostnameVerifier

object HttpClient {

    /**
     * Holds a desktop User-Agent and is used only by fetchWithDefaults, so redirect probes
     * identify differently from the OkHttp requests.
     */
    private val defaultHeaderMap: HashMap<String, String> = HashMap()
    private val defaultClient: OkHttpClient
    // Created on first use for hosts matched by UrlFilter; it checks certificates and host names
    // as the default client does
    private var trustAllClient: OkHttpClient? = null
    /**
     * Headers for OkHttp requests, carrying a mobile User-Agent; any custom headers for a URL
     * replace them entirely.
     */
    val defaultHeaders: Headers

    init {
        val builder = Headers.Builder()
        builder.add(
            "User-Agent",
            "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36"
        )
        defaultHeaders = builder.build()

        defaultHeaderMap["User-Agent"] =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Safari/537.36"

        // The default client allows 20 s to connect and 30 s for each read and write.
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.connectTimeout(20, TimeUnit.SECONDS)
        clientBuilder.readTimeout(30, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS)
        clientBuilder.addInterceptor(ServerTimeInterceptor.INSTANCE)
        defaultClient = clientBuilder.build()
    }

    private val allowAllHostnames = AllowAllHostnameVerifier(1)

    fun downloadTo(file: File, url: String, append: Boolean): ApiResult {
        if (!UrlUtils.isValidUrl(url)) return ApiResult(404, "")
        // The URL itself picks the client here, while fetchCachedText picks by referer.
        val client = if (UrlFilter.matchesBlockedHost(url)) {
            if (trustAllClient == null) {
                trustAllClient = createTrustAllClient()
            }
            trustAllClient ?: return ApiResult(404, "")
        } else {
            defaultClient
        }

        // Headers saved for this URL as a JSON string map are turned into request headers; a URL
        // with no entry gets the defaults.
        val json = VideoDetector.playlistJsons[url]
        val parsed = if (json != null) {
            com.blankj.utilcode.util.GsonUtils.getGson().fromJson(json, StringMapTypeToken().type) as Map<String, String>?
        } else {
            null
        }

        val customHeaders = if (json != null && parsed != null) {
            val headersBuilder = Headers.Builder()
            parsed.forEach { key, value -> headersBuilder.add(key, value) }
            headersBuilder.build()
        } else {
            null
        }

        val builder = Request.Builder()
        if (customHeaders != null) {
            builder.headers(customHeaders)
        } else {
            builder.headers(defaultHeaders)
        }
        builder.url(url)
        builder.method("GET", null)
        // Any status of 300 or more is returned with an empty body and nothing written, and the
        // response is closed first.
        return try {
            val response =
                FirebasePerfOkHttpClient.execute(client.newCall(builder.build())) ?: return ApiResult(
                    404,
                    ""
                )
            val code = response.code
            if (code >= 300) {
                response.close()
                ApiResult(code, "")
            } else {
                // A response without a body returns its success code even though the file was not
                // touched.
                val stream = response.body?.source()?.inputStream() ?: return ApiResult(
                    code,
                    ""
                )
                // With append set, bytes go to the end of the existing file, so a failure partway
                // leaves what was already written.
                stream.use {
                    FileOutputStream(file, append).use { output ->
                        val buffer = ByteArray(40960)
                        var read = 0
                        // The loop stops only when read returns -1; a read of 0 bytes keeps it
                        // going without writing.
                        while (read >= 0) {
                            read = stream.read(buffer)
                            if (read > 0) {
                                output.write(buffer, 0, read)
                            }
                        }
                    }
                }
                ApiResult(code, "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(404, "")
        }
    }

    fun fetchCachedText(url: String, referer: String?): ApiResult {
        if (!UrlUtils.isValidUrl(url)) return ApiResult(404, "")

        // A null referer or one not matched by UrlFilter uses the default client, whatever the
        // target URL is.
        val client = if (referer != null) {
            if (UrlFilter.matchesBlockedHost(referer)) {
                if (trustAllClient == null) {
                    trustAllClient = createTrustAllClient()
                }
                trustAllClient ?: return ApiResult(404, "")
            } else {
                defaultClient
            }
        } else {
            defaultClient
        }

        val json = VideoDetector.playlistJsons[url]
        val parsed = if (json != null) {
            com.blankj.utilcode.util.GsonUtils.getGson().fromJson(json, StringMapTypeToken2().type) as Map<String, String>?
        } else {
            null
        }

        // An empty or missing header map falls back to defaultHeaders instead of sending a request
        // with no headers.
        val customHeaders = if (parsed != null && parsed.isNotEmpty()) {
            val builder = Headers.Builder()
            for (entry in parsed.entries) {
                builder.add(entry.key, entry.value)
            }
            builder.build()
        } else {
            null
        }

        val builder = Request.Builder()
        if (customHeaders != null) {
            builder.headers(customHeaders)
        } else {
            builder.headers(defaultHeaders)
        }
        builder.url(url)
        builder.method("GET", null)

        return try {
            val response = FirebasePerfOkHttpClient.execute(client.newCall(builder.build()))
            val code = response.code
            if (code >= 300) {
                response.close()
                ApiResult(code, "")
            } else {
                val body = response.body ?: return ApiResult(code, "")
                // The charset comes from the Content-Type header, or UTF-8 if it names none, and a
                // byte-order mark in the body overrides both; closing the source also releases the
                // response.
                val text = body.source().use { source ->
                    val charset = body.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
                    source.readString(source.readBomAsCharset(charset))
                }
                ApiResult(code, text)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ApiResult(404, "")
        }
    }

    // The same requests under the names the download and sniffer code call them by.
    fun download(file: File, url: String, append: Boolean): ApiResult = downloadTo(file, url, append)

    fun get(url: String, referer: String?): ApiResult = fetchCachedText(url, referer)

    fun fetch(url: String, referer: String?): ApiResult = fetchCachedText(url, referer)

    fun fetchApi(url: String, referer: String?): ApiResult = fetchCachedText(url, referer)

    fun fetch(url: String): RedirectInfo = fetchWithDefaults(url)

    fun fetchHeaders(url: String): RedirectInfo = fetchWithDefaults(url)

    fun request(url: String): RedirectInfo = fetchWithDefaults(url)

    fun resolveRedirect(url: String): RedirectInfo = fetchWithDefaults(url)

    fun getRedirectInfo(url: String): RedirectInfo = fetchWithDefaults(url)

    fun requestWithHeaders(url: String, headers: Map<String, String>?): RedirectInfo = fetchWithHeaders(url, headers)

    fun getRedirectInfoWithHeaders(url: String, headers: Map<String, String>?): RedirectInfo = fetchWithHeaders(url, headers)

    /**
     * Sends the desktop User-Agent from defaultHeaderMap.
     */
    fun fetchWithDefaults(url: String): RedirectInfo {
        return fetchWithHeaders(url, defaultHeaderMap)
    }

    fun fetchWithHeaders(url: String, headers: Map<String, String>?): RedirectInfo {
        // Starts at depth 0, so up to four 302 hops are followed before the result is returned.
        return fetchFollowingRedirects(0, url, headers)
    }

    // Follows up to four 302 redirects by hand
    private fun fetchFollowingRedirects(
        depth: Int,
        url: String,
        headers: Map<String, String>?,
    ): RedirectInfo {
        var connection: HttpURLConnection? = null
        try {
            val targetUrl = URL(url)
            val protocol = targetUrl.protocol
            // The protocol check is case-insensitive; a URL whose connection is not an HTTP one
            // fails the cast and ends as 404 in the catch.
            connection = if (protocol.uppercase(Locale.getDefault()) == "HTTPS") {
                val conn = FirebasePerfUrlConnection.instrument(targetUrl.openConnection()) as HttpsURLConnection
                conn
            } else {
                FirebasePerfUrlConnection.instrument(targetUrl.openConnection()) as HttpURLConnection
            }

            // Redirects are turned off so that each 302 comes back here and the hop count can be
            // kept.
            connection.instanceFollowRedirects = false
            connection.requestMethod = "GET"
            connection.connectTimeout = 5000
            connection.readTimeout = 10000

            if (headers != null) {
                for (entry in headers.entries) {
                    connection.setRequestProperty(entry.key, entry.value)
                }
            }

            // Reading the header fields starts the request, and the status and headers are
            // captured before the early disconnect.
            val responseHeaders = connection.headerFields
            val status = connection.responseCode
            connection.disconnect()

            // Only 302 is followed; 301, 303, 307 and other codes come back as they are with their
            // headers.
            if (status == 302) {
                // The fifth 302 in a row returns status 302 for the current URL with an empty
                // header map.
                if (depth >= 4) {
                    return RedirectInfo(status, url, HashMap())
                }
                // A 302 with no Location header falls through and returns the 302 with its
                // headers.
                val location = responseHeaders["Location"]
                if (location != null && location.size > 0) {
                    return fetchFollowingRedirects(depth + 1, location[0], headers)
                }
            }

            return RedirectInfo(status, url, responseHeaders)
        } catch (e: Exception) {
            e.printStackTrace()
            return RedirectInfo(404, url, HashMap())
        } finally {
            // This also runs after the early disconnect and after a recursive return, so the
            // connection is closed on every path.
            connection?.disconnect()
        }
    }

    private fun trustAllTls() {
        val managers: Array<TrustManager> = arrayOf(TrustAllManager(2))
        try {
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, managers, SecureRandom())
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.socketFactory)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaTypeOrNull()

    /**
     * Builds the second client from the platform's default trust managers and OkHttp's hostname
     * verifier, and uses the first trust manager as the X509 one. It has none of the default
     * client's timeouts or interceptor.
     */
    private fun createTrustAllClient(): OkHttpClient {
        return try {
            val trustManagers: Array<TrustManager> = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(null as KeyStore?) }.trustManagers
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustManagers, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            val builder = OkHttpClient.Builder()
            val trustManager = trustManagers[0] as X509TrustManager
            builder.sslSocketFactory(sslSocketFactory, trustManager)
            builder.hostnameVerifier(OkHostnameVerifier)
            builder.build()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
