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

    /**
     * Where pictures and story chapters are fetched from until the backend's config names it
     * (IMG_DOMAIN): the backend's /img when backend.url is set, else the app's storage bucket.
     */
    @JvmStatic
    val imgDomain: String
        get() = System.getProperty("backend.url")?.takeIf { it.isNotEmpty() }?.let { "$it/img" }
            ?: "https://storage.googleapis.com/example-bucket"
}
