package app.api

import app.core.KeyValueStore
import com.google.gson.Gson
import config.ApiConfig
import okhttp3.OkHttpClient
import response.ResponseConverter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The one client of the app's backend ([ApiService] over Retrofit/OkHttp). The service is built for
 * the base URL setting ([ApiConfig.baseUrl]) and built again when that setting changes. Also holds
 * the common request parameters and the signed-in account's id.
 */
object ApiClient {
    /** Set while the startup account request runs. */
    @JvmField
    @Volatile
    var isRequesting = false

    private val gson = Gson()

    @Volatile
    private var built: Pair<String, ApiService>? = null

    @JvmStatic
    fun service(): ApiService {
        val baseUrl = ApiConfig.baseUrl
        built?.let { if (it.first == baseUrl) return it.second }
        synchronized(this) {
            built?.let { if (it.first == baseUrl) return it.second }
            val client = OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(5L, TimeUnit.SECONDS)
                .writeTimeout(5L, TimeUnit.SECONDS)
                .addInterceptor(ApiSignInterceptor())
                .build()
            val service = Retrofit.Builder()
                .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
                .client(client)
                .addCallAdapterFactory(ResponseConverter())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ApiService::class.java)
            built = baseUrl to service
            return service
        }
    }

    @JvmStatic
    fun getService(): ApiService = service()

    @JvmStatic
    fun api(): ApiService = service()

    @JvmStatic
    fun getApi(): ApiService = service()

    @JvmStatic
    fun getApiService(): ApiService = service()

    @JvmStatic
    fun instance(): ApiService = service()

    @JvmStatic
    fun getInstance(): ApiService = service()

    @JvmStatic
    fun get(): ApiService = service()

    @JvmStatic
    val serviceV3: ApiService
        get() = service()

    /** The stored login result (AUTH_RES), or null before any account exists. */
    @JvmStatic
    fun getLoginResult(): LoginResult? =
        try {
            KeyValueStore.getString("AUTH_RES", null)?.let { gson.fromJson(it, LoginResult::class.java) }
        } catch (e: Exception) {
            null
        }

    /** The signed-in account's id, -1 when there is none. */
    @JvmStatic
    fun getUserId(): Long = getLoginResult()?.userDetail?.userId ?: -1L

    /** Parameters every content request carries: account, language, country and time. */
    @JvmStatic
    fun commonParams(): HashMap<String, Any?> = hashMapOf(
        "uid" to getUserId(),
        "lang" to Locale.getDefault().language,
        "country" to Locale.getDefault().country,
        "ts" to System.currentTimeMillis(),
    )

    @JvmStatic
    fun params(): HashMap<String, Any?> = commonParams()

    @JvmStatic
    fun getRequestParams(): HashMap<String, Any?> = commonParams()

    @JvmStatic
    fun requestBody(): HashMap<String, Any?> = commonParams()

    @JvmStatic
    fun buildRequest(): HashMap<String, Any?> = commonParams()

    @JvmStatic
    fun backgroundRequest(): HashMap<String, Any?> = commonParams()

    @JvmStatic
    fun getBackgroundQuery(): HashMap<String, Any?> = commonParams()
}
