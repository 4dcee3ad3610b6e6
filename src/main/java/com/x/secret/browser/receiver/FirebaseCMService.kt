package com.x.secret.browser.receiver

import app.coroutines.CoroutineScopes
import app.errors2.TokenRefreshJob
import app.push2.PushNotifier2
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.api.ApiHelpers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Receives the server pushes and token changes of Firebase Cloud Messaging: a new token goes to
 * TokenSyncJob (which decides whether it is uploaded), a data message with a push "type" is shown
 * through PushNotifier2.
 */
class FirebaseCMService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        ApiHelpers.syncPushToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val type = data["type"]?.toIntOrNull() ?: return
        CoroutineScopes.appScope().launch {
            PushNotifier2.sendPush(type, data, false)
        }
    }

    companion object {
        /** The token refresh loop; the first touch starts it, once per process. */
        val pendingJob: Job by lazy {
            CoroutineScopes.appScope().launch { TokenRefreshJob.run(this) }
        }
    }
}
