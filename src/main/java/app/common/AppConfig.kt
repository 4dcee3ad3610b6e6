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

    /** The mediation SDK keys that the fetched ad config names (SdkInitializer reads them). */
    @JvmField
    var storyReadDao: model.App_IM_InfoKt? = null

    /** Same as storyReadDao: set by AdConfigManager.toConfig. */
    var signConfig: model.App_IM_InfoKt?
        get() = storyReadDao
        set(value) {
            storyReadDao = value
        }

    @JvmField
    var callbackRouter: Any? = null

    /** Pangle app id that the fetched ad config names (PangleSdkInitCoroutine inits Pangle with it). */
    @JvmField
    var pangleAppId: String? = null

    /** Base URL of the ad-config endpoints (/shell/dinit); the same setting as [ApiConfig.baseUrl]. */
    @JvmStatic
    val baseUrl: String
        get() = ApiConfig.baseUrl

    /** Package name sent as x-request-bundle with the signed ad-config requests. */
    @JvmStatic
    val bundleId: String
        get() = app.context.AppContext.getContext().packageName

    /** App key that the ad-config request signature is made with (the sign key of signConfig once fetched). */
    @JvmField
    var signKey = ""

    /** Marks the bid request (AdSourceLoader) as a test request; the same switch as [testMode]. */
    @JvmStatic
    val isDebug: Boolean
        get() = testMode

    /** Test switch: a deferred ad load (scheduleLoad) waits 20-40 s instead of 2-20 minutes. */
    @JvmField
    var shortDelayEnabled = false
}
