package app.api

import android.os.SystemClock
import app.analytics.ServerTimeInterceptor
import app.coroutines.CoroutineScopes
import app.core.KeyValueStore
import app.errors2.TokenSyncJob
import app.dispatch2.TaskCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Backend helpers: the server-clock time source (kind 15), the fire-and-forget HTTP callback
 * (kind 7), the push-token upload and the speed-dial entry of a site.
 */
class ApiHelpers @JvmOverloads constructor(private val kind: Int, private val arg: Int = 0) : Callback {

    /** Time on the server's clock, from the offset ServerTimeInterceptor measured; the device clock until then. */
    fun serverTime(): Long {
        val interceptor = ServerTimeInterceptor.INSTANCE
        return if (interceptor.offsetKnown) interceptor.serverTimeOffset + SystemClock.elapsedRealtime()
        else System.currentTimeMillis()
    }

    /** A failed request is dropped: nothing waits for its answer. */
    override fun onFailure(call: Call, e: IOException) {
    }

    /** The answer is not read; the response is closed so the connection is freed. */
    override fun onResponse(call: Call, response: Response) {
        response.close()
    }

    companion object {
        /** Hands a push token to TokenSyncJob, which decides whether it is sent. */
        @JvmStatic
        fun syncPushToken(token: String?) {
            CoroutineScopes.appScope().launch(Dispatchers.IO) { TokenSyncJob.run(token ?: "") }
        }

        /** Asks Firebase for the push token now; TaskCompleteListener(1) hands the answer to syncPushToken(). */
        @JvmStatic
        fun requestPushToken() {
            @Suppress("UNCHECKED_CAST")
            runCatching { (FirebaseMessaging.getInstance().token as Task<Any?>).addOnCompleteListener(TaskCompleteListener(1)) }
        }

        /** A speed-dial entry (navi row) for a site the server or the built-in list names. */
        @JvmStatic
        fun speedDialEntry(category: app.model.Category): app.core4.ConfigState {
            val entry = app.core4.ConfigState()
            entry.title = category.iconUrl
            entry.description = category.name
            entry.imageUrl = category.url
            entry.linkUrl = category.desc
            return entry
        }

        /** Sends the token (empty to clear it) to the backend and keeps it as the sent one once accepted. */
        @JvmStatic
        suspend fun uploadPushToken(token: String) {
            try {
                ApiClient.getApi().uploadFcmToken(FcmTokenRequest(token)).collect { response ->
                    if (response.getCode() == 0) {
                        KeyValueStore.putValue(token, "FCM_TOKEN")
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
