package app.errors2

import app.api.LoginResult
import app.core.AuthSyncManager
import app.core.KeyValueStore
import app.push.PermissionHelper

// Decides whether the given FCM token should be sent, based on the stored token,
// the token from the auth response and the notification permission.
object TokenSyncJob {

    suspend fun run(token: String) {
        val authToken = AuthSyncManager.getAuthToken()
        // Without an auth token, nothing is sent, not even an empty token.
        if (authToken.isEmpty()) return

        val stored = KeyValueStore.getString("FCM_TOKEN", "")
        val loginResponse = KeyValueStore.getObject(LoginResult::class.java, "AUTH_RES")
        // A missing login response or user detail counts as no token from the API.
        val fcmTokenFromApi = loginResponse
                ?.userDetail
                ?.fcmToken
                ?: ""

        val hasPermission = PermissionHelper.checkNotificationPermission(false, 3)

        // If a token is already known from the auth response or stored locally, a missing permission sends an empty token
        if (!fcmTokenFromApi.isEmpty() || !stored.isNullOrEmpty()) {
            if (!hasPermission) {
                app.api.ApiHelpers.uploadPushToken("")
                return
            }
            // An unchanged token is not sent again.
            if (stored == token) return
        } else {
            // With no known token and no permission, nothing is sent, not even an empty token.
            if (!hasPermission) return
            if (stored == token) return
        }

        app.api.ApiHelpers.uploadPushToken(token)
    }
}
