/*
 * Refreshes the signed-in account at startup while ApiClient.isRequesting is true. It reads the
 * cached LoginResult under AUTH_RES and requests the login type synchronously. A null body, a
 * non-zero code or any throw falls back to NavigationManager.loadDefaultNavigation(). On success
 * it rewrites the cache, refreshes config and navigation, and dispatches an AuthEvent.
 */
package app.core

import app.api.ApiClient
import app.api.LoginResult
import app.api.LoginTypeRequest
import app.core3.PlacementHandler
import app.ads2.AdManager

suspend fun AppStartupTask() {
    ApiClient.isRequesting = true
    //上一个版本号
    val lastVersionCode: Int = KeyValueStore.getInt("LAST_APP_VERSION_CODE", -1)
    if (lastVersionCode != 10107000) {
        KeyValueStore.putValue(10107000, "LAST_APP_VERSION_CODE")
    }
    try {
        var accountSnapshot: LoginResult? = KeyValueStore.getObject(LoginResult::class.java, "AUTH_RES")
        val initialFlag: Boolean
        val loginType: Int
        // With no cached account the request sends login type 0, and initialFlag records that the
        // cache was empty.
        if (accountSnapshot == null) {
            initialFlag = true
            loginType = 0
        } else {
            initialFlag = false
            loginType = accountSnapshot.userDetail?.loginType ?: 0
        }
        var code = -1
        val envelope = ApiClient.service().fetchLoginType(
            LoginTypeRequest(loginType)
        ).execute().body()
        if (envelope != null) {
            accountSnapshot = envelope.data
            code = envelope.code
        }

        // A null body leaves code at -1, so it also ends here.
        if (accountSnapshot == null || code != 0) {
            ApiClient.isRequesting = false
            NavigationManager.loadDefaultNavigation()
            return
        }

        // If the cache started empty, a value now stored under AUTH_RES wins, and the server data
        // is only the fallback.
        if (initialFlag) {
            accountSnapshot = KeyValueStore.getObject(LoginResult::class.java, "AUTH_RES") ?: accountSnapshot
        }

        val item: LoginResult? = accountSnapshot
        if (item == null) {
            return
        }

        // Only userDetail and loginToken are persisted.
        val tempAuthResponse = LoginResult()
        tempAuthResponse.userDetail = item.userDetail
        tempAuthResponse.loginToken = item.loginToken
        KeyValueStore.putValue(tempAuthResponse, "AUTH_RES")
        ApiClient.isRequesting = false
        AccountManager.refreshConfigAndNavigation(item)
        // An account without navigation of its own gets the built-in one (once per user id).
        NavigationManager.loadDefaultNavigation()

        AdManager.dispatch("AuthEvent", PlacementHandler())
    } catch (throwable: Throwable) {
        NavigationManager.loadDefaultNavigation()
        throwable.printStackTrace()
        ApiClient.isRequesting = false
    }
}
