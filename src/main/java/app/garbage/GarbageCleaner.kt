package app.garbage

import app.analytics.AnalyticsReporter

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.webkit.WebView

import androidx.appcompat.widget.z3_2

import app.context.AppContext

import certs.CertificateHashes

import cleanup.CleanerReference
import cleanup.ResourceCleaner

import app.codec.CodecHelper

import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.FlushReason
import com.facebook.appevents.InternalAppEventsLogger
import com.facebook.internal.Logger
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.provider.BigWidgetProvider
import com.x.secret.browser.ui.home.MainActivity

import components.InstanceFactory

import garbage.GarbageListConfig

import converters.ResponseConverter

import app.crash2.CrashShield



import errors.ErrorHandler
import errors.HandlerException

import http.ResponseContent

import java.io.File
import java.util.Locale

import app.files.JunkPathIndex

import kotlin.jvm.internal.Intrinsics

import app.locale.LocaleHelper

import names.NameListProvider

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

import parsing.ResponseParser

import androidx.room.RoomDatabase as AppDatabase
import persistence.InsertAdapter
import androidx.room.RoomSQLiteQuery

import app.core.KeyValueStore

import app.core4.GarbageModel
import records.LocalizedName

import reporting.ErrorReporter

import settings.ValueType

import androidx.room.SharedSQLiteStatement

import app.storage.StoragePaths

import text.ConfigText

import webviewsupport.ProviderFactory

class GarbageCleaner : ErrorHandler<Any>, InstanceFactory<Any>, ResponseConverter<ResponseContent, Any?>,
    NameListProvider, ValueType, ProviderFactory {

    /**
     * 计算并缓存安装包校验值，失败时返回 null
     */
    fun getAppChecksum(context: Context): String? {
        // Returns null at once while this instance is shielded after an earlier crash, so a
        // failing checksum path is not retried on every launch.
        if (CrashShield.isShielded(this)) {
            return null
        }
        var checksum: String? = null
        try {
            val packageManager = context.packageManager
            // The preference key is derived from versionName, so a new app version gets its own
            // cache entry and its checksum is recomputed.
            val key = Intrinsics.stringPlus(
                "PCKGCHKSUM;",
                packageManager.getPackageInfo(context.packageName, 0).versionName
            )
            val preferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
            val stored = preferences.getString(key, null)
            // A cached value is reused only if it is exactly 32 characters long; a missing or
            // differently sized entry is recomputed.
            if (stored != null && stored.length == 32) {
                return stored
            }
            // The package manager source is tried first, and the APK file at sourceDir is hashed
            // only when that yields null.
            var computed = PackageChecksums.fromPackageManager(context)
            if (computed == null) {
                val applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
                computed = PackageChecksums.ofFile(applicationInfo.sourceDir)
            }
            // If both sources give null, null is written, which clears the key in
            // SharedPreferences, and null is returned.
            preferences.edit().putString(key, computed).apply()
            checksum = computed
        } catch (e: Exception) {
            // 普通异常时返回 null
        } catch (e: Throwable) {
            // Ordinary exceptions just yield null, while other Throwables are also recorded with
            // CrashShield, which gates later calls through isShielded.
            CrashShield.shieldCrash(this, e)
        }
        return checksum
    }

    override fun handle(error: HandlerException): Any {
        // Handler errors are always rethrown unchanged, never recovered here.
        throw error
    }

    override fun create(container: z3_2): Any {
        val cleaner = ResourceCleaner()
        val queue = cleaner.queue
        val references = cleaner.references
        // The cleaner's own reference is added to the shared set so it is kept and processed
        // through the same queue as every other tracked reference.
        references.add(CleanerReference(cleaner, queue, references))
        // 后台守护线程负责回收已失效的引用
        val task = com.google.android.material.textfield.b_2(queue, references, 6)
        val thread = Thread(task, "MlKitCleaner")
        // As a daemon, the reclaim thread never keeps the process alive on its own.
        thread.isDaemon = true
        thread.start()
        return cleaner
    }

    override fun convert(value: ResponseContent): Any? {
        try {
            return ResponseParser.parse(value)
        } finally {
            // The response is closed in finally, so it is released even when parsing throws.
            value.close()
        }
    }

    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        // Always throws, so nothing may call this eagerly at start-up.
        throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")
    }

    override fun getNames(): Array<String> {
        // Returns the shared empty array, so every caller receives the same instance.
        return EMPTY_STRING_ARRAY
    }

    override fun getStatics(): StaticsBoundaryInterface {
        throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")
    }

    override fun defaultValue(): Any {
        // The default is Boolean false, and accepts admits only Boolean values.
        return false
    }

    override fun accepts(value: Any): Boolean {
        return value is Boolean
    }

    companion object {

        @JvmField
        val INSTANCE = GarbageCleaner()

        /**
         * 两次会话间隔的分档阈值（毫秒）
         */
        @JvmField
        val SESSION_QUANTA_MS_THRESHOLDS = longArrayOf(
            300000L, 900000L, 1800000L, 3600000L, 21600000L, 43200000L, 86400000L, 172800000L,
            259200000L, 604800000L, 1209600000L, 1814400000L, 2419200000L, 5184000000L, 7776000000L, 10368000000L,
            12960000000L, 15552000000L, 31536000000L
        )

        @JvmField
        val SECOND_INSTANCE = GarbageCleaner()

        @JvmField
        val THIRD_INSTANCE = GarbageCleaner()

        @JvmField
        val FOURTH_INSTANCE = GarbageCleaner()

        @JvmField
        val EMPTY_STRING_ARRAY: Array<String> = emptyArray()

        /**
         * 从assets读取垃圾配置列表
         */
        @JvmStatic
        fun readConfigFromAssets(context: Context, assetName: String): GarbageListConfig? {
            // Any failure to open, read or parse the asset yields null, and use closes the reader
            // either way.
            return try {
                val inputStream = context.assets.open(assetName)
                val reader = inputStream.bufferedReader()
                val jsonString = reader.use { ConfigText.normalize(it.readText()) }

                com.blankj.utilcode.util.GsonUtils.getGson().fromJson(jsonString, GarbageListConfig::class.java) as GarbageListConfig?
            } catch (e: Exception) {
                e.message
                null
            }
        }

        @JvmStatic
        fun refreshWidget() {
            val context = AppContext.get()
            try {
                // The explicit component means only BigWidgetProvider receives this refresh, and
                // any failure is swallowed.
                val intent = Intent(context, BigWidgetProvider::class.java).apply {
                    action = "android.appwidget.action.APPWIDGET_REFRESH"
                }
                context.sendBroadcast(intent)
            } catch (ignored: Throwable) {
            }

        }

        @JvmStatic
        fun requestPinWidget(activity: Activity) {
            try {
                // Falls back to AppWidgetManager.getInstance when the system service lookup
                // returns null.
                val widgetManager = activity.getSystemService(AppWidgetManager::class.java)
                    ?: AppWidgetManager.getInstance(activity)
                // The guide event is logged only when the launcher supports pinning and the
                // request has been issued, not when the user accepts it.
                if (!widgetManager.isRequestPinAppWidgetSupported) return
                val provider = ComponentName(activity, BigWidgetProvider::class.java)
                val intent = Intent(activity, MainActivity::class.java)
                val pending = PendingIntent.getBroadcast(
                    activity,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                widgetManager.requestPinAppWidget(provider, null, pending)
                AnalyticsReporter.logEvent("XB_widget_guide_show")
                pending.toString()
            } catch (e: Throwable) {
                e.printStackTrace()
                ErrorReporter.report(e)
            }
        }

        /**
         * 将垃圾列表保存到数据库
         * @param configuration 垃圾列表配置
         * @param type 1= 普通垃圾, 2=广告垃圾
         */
        @JvmStatic
        fun saveGarbageList(configuration: GarbageListConfig, type: Int) {
            val list = mutableListOf<GarbageModel>()

            // 先按类型清理旧数据
            val dao = BrowserDB.getInstance().garbageDao()
            val database = dao.database as AppDatabase
            // Must run off the main thread, since the delete and insert both hit the database
            // synchronously.
            database.assertNotMainThread()
            val statement = (dao.deleteByTypeStatement as SharedSQLiteStatement).acquire()
            statement.bindLong(1, type.toLong())
            // Rows of this type are removed in their own transaction before inserting. If the
            // later insert throws, this type is left with no rows.
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
                (dao.deleteByTypeStatement as SharedSQLiteStatement).release(statement)
            }

            // A type other than 1 or 2 still deletes that type's rows but inserts nothing and sets
            // no version flag.
            when (type) {
                1 -> {
                    for (entry in configuration.garbageMap().entries) {
                        val packageName = entry.key as String
                        val cacheTypeMap = entry.value as ArrayMap<*, *>
                        for (cacheTypeEntry in cacheTypeMap.entries) {
                            val cacheTypeKey = cacheTypeEntry.key as String
                            for (path in cacheTypeEntry.value as List<*>) {
                                GarbageModel().apply {
                                    pkgNameOrType = packageName
                                    this.cacheType = cacheTypeKey
                                    this.path = path as String
                                    this.type = type
                                    list.add(this)
                                }
                            }
                        }
                    }
                }
                2 -> {
                    for (entry in configuration.garbageMap().entries) {
                        // For type 2 the fields are swapped: the outer key goes to cacheType and
                        // the inner key to pkgNameOrType.
                        val adCompany = entry.key as String
                        val cacheTypeMap = entry.value as ArrayMap<*, *>
                        for (cacheTypeEntry in cacheTypeMap.entries) {
                            val cacheTypeKey = cacheTypeEntry.key as String
                            for (path in cacheTypeEntry.value as List<*>) {
                                GarbageModel().apply {
                                    this.cacheType = adCompany
                                    pkgNameOrType = cacheTypeKey
                                    this.path = path as String
                                    this.type = type
                                    list.add(this)
                                }
                            }
                            // 有多个条目时只保留第一个
                            if (cacheTypeMap.entries.size > 1) break
                        }
                    }
                }
            }

            /**
             * 批量插入到数据库
             */
            val insertDao = BrowserDB.getInstance().garbageDao()
            val insertDatabase = insertDao.database as AppDatabase
            insertDatabase.assertNotMainThread()
            insertDatabase.beginTransaction()
            try {
                (insertDao.insertAdapter as InsertAdapter).insertAll(list)
                insertDatabase.setTransactionSuccessful()
            } finally {
                insertDatabase.endTransaction()
            }

            when (type) {
                // Each version flag is set only after the insert transaction has completed without
                // throwing.
                1 -> KeyValueStore.put(1, "version_garbage")
                2 -> KeyValueStore.put(1, "version_ads_garbage")
            }
        }

        /**
         * 从数据库读取指定包名的垃圾列表，并按路径汇总
         */
        @JvmStatic
        fun getGarbageList(packageName: String): List<Any?> {
            return try {
                val basePath = StoragePaths.ANDROID_DATA_BASE
                val currentLanguage = LocaleHelper.currentLanguage()

                // 从数据库读取数据
                val garbageModels = getGarbageByPackage(packageName).toMutableList()
                garbageModels.size
                val cacheEntries = JunkPathIndex(CodecHelper())

                if (garbageModels.isNotEmpty()) {
                    /* 补全名称和路径后加入索引 */
                    garbageModels.forEach { model ->
                        model?.let {
                            // 先处理本地化名称
                            model.cacheTypeName = getCacheTypeName(currentLanguage, model.cacheType)

                            // 处理路径
                            model.path?.let { path ->
                                if (!path.startsWith(basePath!!)) {
                                    // Example: a stored path of "pkg/cache" becomes basePath +
                                    // "pkg/cache". Paths already under basePath are kept as they
                                    // are.
                                    model.path = basePath + model.path
                                }
                            }

                            // 在映射完成后，将元素添加到集合
                            cacheEntries.addPath(model)
                        }
                    }
                }

                // The result holds the index's values, not the raw rows, so it can be shorter than
                // the rows read.
                ArrayList(cacheEntries.pathIndex.values)
            } catch (e: Throwable) {
                ErrorReporter.report(e)
                emptyList()
            }
        }

        /**
         * 从数据库读取指定包名的普通垃圾列表
         * @return List<GarbageModel>
         */
        @JvmStatic
        fun getGarbageByPackage(packageName: String?): ArrayList<GarbageModel> {
            val dao = BrowserDB.getInstance().garbageDao()
            val query = RoomSQLiteQuery.acquire("select * from AggregationGarbageModel where type = ? and pkgNameOrType = ?", 2)
            // Always queries type 1, the normal garbage written by saveGarbageList.
            query.bindLong(1, 1)
            if (packageName == null) {
                // In SQL, NULL = NULL is not true, so a null package name always yields an empty
                // list.
                query.bindNull(2)
            } else {
                query.bindString(2, packageName)
            }
            (dao.database as AppDatabase).assertNotMainThread()
            val cursor = androidx.room.util.query(dao.database as AppDatabase, query, false, null)
            val list: ArrayList<GarbageModel>
            try {
                val idIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
                val cacheTypeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "cacheType")
                val cacheTypeNameIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "cacheTypeName")
                val pathIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "path")
                val pkgNameOrTypeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "pkgNameOrType")
                val typeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "type")
                list = ArrayList(cursor.count)
                while (cursor.moveToNext()) {
                    val model = GarbageModel()
                    model.id = if (cursor.isNull(idIndex)) null else cursor.getLong(idIndex)
                    model.cacheType = if (cursor.isNull(cacheTypeIndex)) null else cursor.getString(cacheTypeIndex)
                    model.cacheTypeName = if (cursor.isNull(cacheTypeNameIndex)) null else cursor.getString(cacheTypeNameIndex)
                    model.path = if (cursor.isNull(pathIndex)) null else cursor.getString(pathIndex)
                    model.pkgNameOrType = if (cursor.isNull(pkgNameOrTypeIndex)) null else cursor.getString(pkgNameOrTypeIndex)
                    model.type = cursor.getInt(typeIndex)
                    list.add(model)
                }
            } finally {
                // The cursor and the pooled statement are released even if reading a column
                // throws.
                cursor.close()
                query.release()
            }
            return list
        }

        /**
         * 从数据库读取广告垃圾的所有缓存类型（去重）
         * @return List<String>
         */
        @JvmStatic
        fun getCacheTypes(): ArrayList<String?> {
            val dao = BrowserDB.getInstance().garbageDao()
            val query = RoomSQLiteQuery.acquire("select distinct cacheType from AggregationGarbageModel where type = ?", 1)
            // Only type 2 (ad garbage) cache types are listed, and a NULL cacheType shows up as a
            // null element.
            query.bindLong(1, 2)
            (dao.database as AppDatabase).assertNotMainThread()
            val cursor = androidx.room.util.query(dao.database as AppDatabase, query, false, null)
            val list: ArrayList<String?>
            try {
                list = ArrayList(cursor.count)
                while (cursor.moveToNext()) {
                    list.add(if (cursor.isNull(0)) null else cursor.getString(0))
                }
            } finally {
                cursor.close()
                query.release()
            }
            return list
        }

        /**
         * 从数据库读取指定cacheType的所有广告垃圾列表
         * @return List<GarbageModel>
         */
        @JvmStatic
        fun getGarbageByCacheType(cacheType: String): ArrayList<GarbageModel> {
            val currentLanguage = LocaleHelper.currentLanguage()
            if (currentLanguage != "en") {
                getCacheTypeName(currentLanguage, "Cache")
            }
            val basePath = StoragePaths.ANDROID_DATA_BASE
            // The name is looked up once and then overwrites each row's stored cacheTypeName.
            val cacheTypeName = getCacheTypeName(currentLanguage, cacheType)

            val dao = BrowserDB.getInstance().garbageDao()
            val query = RoomSQLiteQuery.acquire("select * from AggregationGarbageModel where type = ? and cacheType = ?", 2)
            query.bindLong(1, 2)
            query.bindString(2, cacheType)
            (dao.database as AppDatabase).assertNotMainThread()
            val cursor = androidx.room.util.query(dao.database as AppDatabase, query, false, null)
            val garbageModels: ArrayList<GarbageModel>
            try {
                val idIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
                val cacheTypeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "cacheType")
                val cacheTypeNameIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "cacheTypeName")
                val pathIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "path")
                val pkgNameOrTypeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "pkgNameOrType")
                val typeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "type")
                garbageModels = ArrayList(cursor.count)
                while (cursor.moveToNext()) {
                    val model = GarbageModel()
                    model.id = if (cursor.isNull(idIndex)) null else cursor.getLong(idIndex)
                    model.cacheType = if (cursor.isNull(cacheTypeIndex)) null else cursor.getString(cacheTypeIndex)
                    model.cacheTypeName = if (cursor.isNull(cacheTypeNameIndex)) null else cursor.getString(cacheTypeNameIndex)
                    model.path = if (cursor.isNull(pathIndex)) null else cursor.getString(pathIndex)
                    model.pkgNameOrType = if (cursor.isNull(pkgNameOrTypeIndex)) null else cursor.getString(pkgNameOrTypeIndex)
                    model.type = cursor.getInt(typeIndex)
                    garbageModels.add(model)
                }
            } finally {
                cursor.close()
                query.release()
            }

            garbageModels.forEach { model ->
                val path = model.path
                // The basePath prefix is added only when the stored path does not exist as given.
                // A null basePath throws here, uncaught.
                if (path != null && !File(path).exists()) {
                    if (!path.startsWith(basePath!!)) {
                        model.path = basePath + path
                    }
                }

                model.cacheTypeName = cacheTypeName
            }

            return garbageModels
        }

        /**
         * 查询缓存类型在指定语言下的名称，找不到时返回 unknown
         */
        @JvmStatic
        fun getCacheTypeName(currentLanguage: String?, cacheType: String?): String {
            val localizedList = BrowserDB.getInstance().localizedNameDao().findNames(currentLanguage, cacheType)
            // Only the first matching row is used, and "unknown" is returned when there is no row
            // or its name is null.
            if (localizedList.isNotEmpty()) {
                val name = (localizedList[0] as LocalizedName).name
                if (name != null) {
                    return name
                }
            }
            return "unknown"
        }

        @JvmStatic
        fun logDeactivateApp(activityName: String, sessionRecord: SessionRecord?, applicationId: String?) {
            if (CrashShield.isShielded(GarbageCleaner::class.java)) {
                return
            }
            try {
                // Without a session record, nothing is logged.
                if (sessionRecord == null) {
                    return
                }
                var timeBetweenSessions = sessionRecord.inactiveTime ?: 0L
                if (timeBetweenSessions == null)
                    timeBetweenSessions = 0L - (sessionRecord.lastEventTime ?: 0L)
                // A negative gap means the clock moved backwards; it is logged as skew and counted
                // as 0.
                if (timeBetweenSessions < 0L) {
                    if (!CrashShield.isShielded(INSTANCE)) {
                        try {
                            Logger.Companion.log(LoggingBehavior.APP_EVENTS, "a9.m", "Clock skew detected")
                        } catch (e: Throwable) {
                            CrashShield.shieldCrash(INSTANCE, e)
                        }
                    }
                    timeBetweenSessions = 0L
                }

                val startTime = sessionRecord.startTime
                val lastEventTime = sessionRecord.lastEventTime
                var timeCurrentSessionMillis =
                    if (startTime != null && lastEventTime != null) lastEventTime - startTime else 0L
                if (timeCurrentSessionMillis < 0L) {
                    if (!CrashShield.isShielded(INSTANCE)) {
                        try {
                            Logger.Companion.log(LoggingBehavior.APP_EVENTS, "a9.m", "Clock skew detected")
                        } catch (e: Throwable) {
                            CrashShield.shieldCrash(INSTANCE, e)
                        }
                    }
                    timeCurrentSessionMillis = 0L
                }

                val numInterruptions: Int = sessionRecord.interruptionCount
                val params = Bundle()
                params.putInt("fb_mobile_app_interruptions", numInterruptions)

                // 找到间隔所在的分档
                var quantaIndex = 0
                if (!CrashShield.isShielded(GarbageCleaner::class.java)) {
                    try {
                        while (quantaIndex < SESSION_QUANTA_MS_THRESHOLDS.size &&
                            SESSION_QUANTA_MS_THRESHOLDS[quantaIndex] < timeBetweenSessions
                        ) {
                            quantaIndex++
                        }
                    } catch (e: Throwable) {
                        CrashShield.shieldCrash(GarbageCleaner::class.java, e)
                        // If the bucket search fails, index 0 is reported.
                        quantaIndex = 0
                    }
                }
                params.putString(
                    "fb_mobile_time_between_sessions", String.format(
                        Locale.ROOT,
                        "session_quanta_%d",
                        quantaIndex
                    )
                )
                params.putString(
                    "fb_mobile_launch_source", sessionRecord.launchSource?.toString() ?: "Unclassified"
                )
                // Integer division gives whole seconds. Example: 1700000123456 ms becomes
                // 1700000123.
                val timeCurrentSessionLogMillis = ((sessionRecord.lastEventTime ?: 0L) / 1000)
                params.putLong("_logTime", timeCurrentSessionLogMillis)

                InternalAppEventsLogger(AppEventsLoggerImpl(activityName, applicationId)).b(
                    "fb_mobile_deactivate_app",
                    timeCurrentSessionMillis.toDouble() / 1000, params)
            } catch (e: Throwable) {
                CrashShield.shieldCrash(GarbageCleaner::class.java, e)
            }
        }

        @JvmStatic
        fun logActivateApp(activityName: String, applicationId: String?, applicationContext: Context) {
            if (CrashShield.isShielded(GarbageCleaner::class.java)) {
                return
            }
            try {
                val eventParams = Bundle()
                eventParams.putString("fb_mobile_launch_source", "Unclassified")
                // The checksum may be null, and the parameter is then stored as null.
                eventParams.putString("fb_mobile_pckg_fp", INSTANCE.getAppChecksum(applicationContext))
                eventParams.putString("fb_mobile_app_cert_hash", CertificateHashes.getCertificateHash(applicationContext))
                val logger = InternalAppEventsLogger(AppEventsLoggerImpl(activityName, applicationId))
                logger.a(
                    eventParams,
                    "fb_mobile_activate_app"
                )
                // The queue is flushed at once unless the flush behaviour is EXPLICIT_ONLY.
                if (AppEventsLoggerImpl.Companion.b() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY) {
                    val loggerImpl = logger.a
                    if (!CrashShield.isShielded(loggerImpl)) {
                        try {
                            AppEventQueue.c(FlushReason.EXPLICIT)
                        } catch (th: Throwable) {
                            CrashShield.shieldCrash(loggerImpl, th)
                        }
                    }
                }
            } catch (th: Throwable) {
                CrashShield.shieldCrash(GarbageCleaner::class.java, th)
            }
        }
    }

}
