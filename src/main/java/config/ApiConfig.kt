package config

/**
 * Where the app's backend is. The base URL is a setting: the system property "backend.url"
 * (runs and tests point it at the stand-in server on this machine), else the app's own host.
 */
object ApiConfig {
    const val DEFAULT_BASE_URL = "https://api.service.example"

    @JvmStatic
    val baseUrl: String
        get() = System.getProperty("backend.url")?.takeIf { it.isNotEmpty() } ?: DEFAULT_BASE_URL
}
