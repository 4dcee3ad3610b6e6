package app.common

import config.ApiConfig

/**
 * Ad-config state: where the device-init config comes from, the test switch, the channel, and what
 * the fetched config sets (sign config, callback router).
 */
object AppConfig {
    @JvmField
    var testMode = false

    @JvmField
    var channel = "google"

    /** When set, a fetch due on the full hour waits a random time (see ScheduledRetryCoroutine). */
    @JvmField
    var spreadRequests = false

    @JvmField
    var signConfig: Any? = null

    @JvmField
    var callbackRouter: Any? = null

    /** Base URL of the ad-config endpoints (/shell/dinit); the same setting as [ApiConfig.baseUrl]. */
    @JvmStatic
    val baseUrl: String
        get() = ApiConfig.baseUrl
}
