package app.core

import app.ads.AdIdStore
import app.api.ApiClient
import app.api.LoginResult
import app.context.AppContext
import app.coroutines.CoroutineStartup
import kotlinx.coroutines.Dispatchers
import app.core4.ConfigState
import app.browser.init.DeepLinkReportCoroutine
import app.core3.BooleanSetting
import app.model.Category
import app.coroutines.CoroutineScopes
import androidx.room.RoomSQLiteQuery
import app.video.VideoDetector
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * Kept by this object but never read or written by the code shown here.
 */
object AuthSyncManager {
    var flag = false

    // Sync setting of the current user, read once when the object is created
    var syncSetting: Int = KeyValueStore.getInt("KEY_SYNC_SETTING${getUserId()}", 15)

    // Sets loginType=0 and loginToken="" in the stored login result (clears auth)
    fun clearAuth() {
        // Only loginType and loginToken are reset, so getUserId still returns the stored id after
        // this.
        val result = KeyValueStore.getObject(LoginResult::class.java, "AUTH_RES")
        result?.userDetail?.loginType = 0
        result?.loginToken = ""
        KeyValueStore.putValue(result, "AUTH_RES")
    }

    // Returns the stored image domain URL, or the default one
    fun getImgDomain(): String {
        // The default is used both when nothing is stored and when the stored value is null.
        return KeyValueStore.getString("IMG_DOMAIN", config.ApiConfig.imgDomain)
            ?: config.ApiConfig.imgDomain
    }

    // Returns login token string, default "" if null
    fun getAuthToken(): String {
        val result = KeyValueStore.getObject(LoginResult::class.java, "AUTH_RES") ?: return ""
        return result.loginToken ?: ""
    }

    // Returns user id long from AuthResponse, default -1 if response null
    @JvmStatic
    fun getUserId(): Long {
        // Returns -1 whenever the stored result, its user detail or its id is missing.
        val result = KeyValueStore.getObject(LoginResult::class.java, "AUTH_RES") ?: return -1L
        val userDetail = result.userDetail ?: return -1L
        return userDetail.userId ?: -1L
    }

    // Returns the user detail stored under "AUTH_RES", or null
    fun getAuthResponse(): AuthResponse? {
        return KeyValueStore.getObject(LoginResult::class.java, "AUTH_RES")
            ?.userDetail
    }

    // Returns login_type from AuthResponse, default 0 if response null
    fun getLoginType(): Int {
        val result = KeyValueStore.getObject(LoginResult::class.java, "AUTH_RES") ?: return 0
        return result.userDetail?.loginType ?: 0
    }

    suspend fun refreshConfigAndNavigation(loginResult: LoginResult?) {
        // Startup work is launched before the config request, so it does not wait on the network.
        CoroutineScopes.appScope().launch(block = StartupJob() as suspend CoroutineScope.() -> Unit)
        CoroutineStartup.init()
        app.api.ApiHelpers.syncPushToken(KeyValueStore.getString("NEED_UP_FCM_TOKEN", ""))

        val localVer = KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)
        val needSync = !localVer

        // The deep link report runs only until KEY_HAS_COMPLETED_DEEP_LINK is set, and only when
        // an ad id is stored.
        if (needSync) {
            if (!AdIdStore.loadKey(AppContext.get()).isNullOrEmpty()) {
                CoroutineScopes.scope.launch(Dispatchers.IO,
                    block = DeepLinkReportCoroutine() as suspend CoroutineScope.() -> Unit)
            }
        }

        // A failed request is only logged. The values stored earlier stay, and a field that comes
        // back null never overwrites one.
        try {
            val resp = ApiClient.service().fetchDomainConfig(ApiClient.requestBody()).execute().body()
            val downloadUrls = resp?.data
            if (downloadUrls != null) {
                downloadUrls.gcsUrl?.let { KeyValueStore.putValue(it, "IMG_DOMAIN") }
                downloadUrls.tryDownloadUrl?.let { KeyValueStore.putValue(it, "DOWNLOAD_URL_TRIAL") }
                downloadUrls.retainPushUrl?.let { KeyValueStore.putValue(it, "RETAIN_PUSH_URL") }
                downloadUrls.retainPushImage?.let { KeyValueStore.putValue(it, "RETAIN_PUSH_IMAGE") }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val nextSyncTime = KeyValueStore.getLong("DOMAINLIST_NEXT_TIME", 0)
        val blacklist = KeyValueStore.getTyped("DOMAIN_BLACKLIST", DomainListType())
        VideoDetector.requestStartTime(
            nextSyncTime,
            if (blacklist == null) ArrayList() else ArrayList(blacklist)
        )

        val syncKey = "GET_SERVER_NAVIGATION_${getUserId()}"
        val needSyncNav = !KeyValueStore.getBoolean(syncKey, false)
        // Navigation is imported once per user id. Later calls and calls without a login result
        // stop here.
        if (!needSyncNav || loginResult == null) return

        // A missing or empty list returns before the flag is set, so the built-in navigation fills
        // the grid and a later call can still import.
        val bookmarks = loginResult.extraInfo?.bookmarkList?.takeIf { it.isNotEmpty() } ?: return
        // The flag is set before the insert, so a failed insert is not retried.
        KeyValueStore.putValue(true, "GET_SERVER_NAVIGATION_${getUserId()}")

        val list = ArrayList<ConfigState>()
        val dao = BrowserDB.holder.get().navigationDao()
        val userId = getUserId()
        // Highest navigation index stored for this user
        val query = RoomSQLiteQuery.acquire("select max(new_index) from navi where uin=(?)", 1)
        query.bindLong(1, userId)
        dao.db.assertNotSuspendingTransaction()
        val cursor = androidx.room.util.query(dao.db, query, false, null)
        val maxIndex = try {
            // With no rows for this user, max() gives NULL, which getInt reads as 0, so positions
            // start at 1.
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
        val iterator = (bookmarks as List<Category>).iterator()
        // New entries are placed after the existing ones. If the max is 4 and there are 3
        // bookmarks, they get positions 5, 6 and 7.
        var idx = maxIndex + 1
        while (iterator.hasNext()) {
            val cat = iterator.next()
            val config = app.api.ApiHelpers.speedDialEntry(cat)
            config.position = idx
            list.add(config)
            idx++
        }

        if (list.size > 0) {
            BrowserDB.holder.get().navigationDao().insertAll(list)
        }

        // Listeners are told to reload only after the insert has finished.
        FlowBus.post("NavigationUpdate", BooleanSetting(false))
    }

    /** The same values under the names other callers use. */
    @JvmName("syncSettingOf")
    fun getSyncSetting(): Int = syncSetting

    val imgDomain: String
        @JvmName("imgDomainOf") get() = getImgDomain()

    val baseImageUrl: String
        get() = getImgDomain()

    val userId: Long
        @JvmName("userIdOf") get() = getUserId()

    // The user id is the uin that rows of the signed-in user are stored under
    @JvmStatic
    fun getUin(): Long = getUserId()

    fun getUinId(): Long = getUserId()

    // Sets syncSetting field, then stores it under "KEY_SYNC_SETTING" + the user id (the key it is read from)
    @JvmName("setSyncSettingAndStore")
    fun setSyncSetting(setting: Int) {
        syncSetting = setting
        KeyValueStore.putValue(syncSetting, "KEY_SYNC_SETTING${getUserId()}")
    }

    /** The account was deleted: its stored login is cleared. */
    fun reset() {
        clearAuth()
    }

    /** Logs in again and reloads the config and navigation of the account now in force. */
    suspend fun refresh() {
        launchSync()
    }

    suspend fun launchSync() {
        // The background job runs on the background dispatcher.
        kotlinx.coroutines.withContext(Dispatchers.IO, BackgroundSyncJob() as suspend CoroutineScope.() -> Unit)
    }
}
