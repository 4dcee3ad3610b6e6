package app.core3

import android.webkit.CookieManager
import app.analytics.AnalyticsReporter
import app.analytics.ServerTimeInterceptor
import app.core.FlowBus
import app.core.HttpClient
import app.core.KeyValueStore
import app.video.VideoDetector
import app.video.MediaInfo as VideoInformation

/**
 * Serves as the callback for a Graph "me" request, turning the returned JSON into the SDK's
 * current Profile, and also as a coroutine context key; the same class checks and registers video
 * links and, through its companion, saves session ids and reports session events.
 */
class AppHub : com.facebook.internal.Utility.GraphMeRequestWithCacheCallback, kotlin.coroutines.CoroutineContext.Key<kotlin.coroutines.CoroutineContext.Element> {
    /**
     * Returns true only when a referer is given, the URL passes the MP4 filter, video info is
     * found and registration succeeds; every other path returns false.
     */
    suspend fun downloadVideo(url: String, referer: String?, headers: Map<String, String>?): Boolean {
        if (referer == null) return false
        // Accept TikTok video pages serving MP4, or any non-TikTok MP4 link
        if (!((url.contains("tiktok.com/video") && url.contains("mime_type=video_mp4")) ||
                    (!url.contains("tiktok") && url.contains("mime_type=video_mp4")))) return false

        // The caller's headers, or the defaults, are copied into a new map, so the removals below
        // leave the source map untouched.
        val requestHeaders = headers?.let { HashMap(it) } ?: HashMap(HttpClient.defaultHeaders.toMap())
        requestHeaders.remove("User-Agent")
        requestHeaders.remove("Cookie")
        requestHeaders.remove("Range")
        requestHeaders.remove("X-Requested-With")

        // Cookie was removed above and is replaced by the WebView cookie for the referer page;
        // getCookie gives null when that page has none.
        val cookie = CookieManager.getInstance().getCookie(referer)
        requestHeaders["Cookie"] = cookie

        val info: VideoInformation? = VideoDetector.fetchVideoInfo(url, referer, requestHeaders)
        info?.let {
            it.thumbnail = app.util.MiscHelpers.md5Hex(url) + ".mp4"
            if (VideoDetector.registerVideo(info, url, referer)) {
                // Only after a successful registration, a UrlHolder with the referer is emitted on
                // the flow keyed by UrlHolder's class name.
                FlowBus.emitToFlow(UrlHolder::class.java.name, UrlHolder(referer, null))
                return true
            }
        }
        return false
    }

    override fun onSuccess(profile: org.json.JSONObject?) {
        // Only a null JSON object returns early; optString gives an empty string, not null, for a
        // missing key.
        val id = profile?.optString("id") ?: return
        val firstName = profile.optString("first_name")
        val middleName = profile.optString("middle_name")
        val lastName = profile.optString("last_name")
        val name = profile.optString("name")
        val link = profile.optString("link")
        val picture = profile.optString("profile_picture", null)
            ?.let(android.net.Uri::parse)
        val fbProfile = com.facebook.Profile(
            id,
            firstName,
            middleName,
            lastName,
            name,
            link?.let(android.net.Uri::parse),
            picture
        )
        // Replaces the SDK-wide current profile.
        com.facebook.Profile.setCurrentProfile(fbProfile)
    }

    override fun onFailure(error: com.facebook.FacebookException?) {
        // Failures are only logged and leave the current profile as it was.
        android.util.Log.e(
            "Profile",
            "Got unexpected exception: $error"
        )
    }

    companion object {
        /**
         * Volatile, so a write on one thread is seen by readers on others.
         */
        @JvmField
        @Volatile
        var lastSessionLength = -1L

        @JvmField
        @Volatile
        var lastSessionId = -1L

        @JvmField
        val INSTANCE = AppHub()

        /** The hub the web client downloads videos through. */
        @JvmField
        val profileHandler = INSTANCE

        /**
         * INSTANCE and profileHandler are the same object, while SHARED, DEFAULT, PRIMARY and
         * SECONDARY are each separate instances.
         */
        @JvmField
        val SHARED = AppHub()

        @JvmField
        val DEFAULT = AppHub()

        @JvmField
        val PRIMARY = AppHub()

        @JvmField
        val SECONDARY = AppHub()

        private const val KEY_SESSION_ID = "KEY_SESSION_ID"
        @JvmStatic
        fun saveSessionId(sessionId:Long) {
            // The stored session length is cleared before the new id is saved, so a length from an
            // earlier session is not kept beside it.
            KeyValueStore.remove("KEY_SESSION_LENGTH")
            KeyValueStore.putValue(sessionId, KEY_SESSION_ID)
        }

        @JvmStatic
        fun reportSession(
            sessionCount: Int,
            startTime: Long,
            pauseInterval: Long,
            endTime: Long,
            resumeInterval: Long
        ) {
            // If filling the payload throws, the trace is printed and the partly filled object is
            // still sent below.
            var params = com.google.gson.JsonObject()
            try {
                params.addProperty("mbw2", "session")
                params.addProperty("lc4l", sessionCount)
                // Times go out as strings with a suffix, e.g. startTime 1000 becomes "1000_n2".
                params.addProperty("yp1n", startTime.toString() + "_n2")
                params.addProperty("w0km", endTime.toString() + "_n2")

                // An interval of zero or less leaves its key out of the payload.
                if (pauseInterval > 0) {
                    params.addProperty("nbzs", pauseInterval)
                }

                if (resumeInterval > 0) {
                    params.addProperty("k8z1", resumeInterval)
                }
                params.addProperty("q782", AnalyticsReporter.randomNonce())
                // The timestamp comes from ServerTimeInterceptor.backoff's clock, not the device
                // clock.
                params.addProperty(
                    "timestamp",
                    ServerTimeInterceptor.backoff.currentTime()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

           AnalyticsReporter.sendEvent(params, null)
        }

    }

}
