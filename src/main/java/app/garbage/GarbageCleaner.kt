/*
 * Loads junk-path lists from a JSON asset, stores them in the Room garbage table, and reads them
 * back either by package name or by ad cache type. Rows of type 1 are ordinary junk keyed by
 * package, and rows of type 2 are ad junk keyed by cache type. Readers add the Android data base
 * path to stored relative paths and attach a cache type name looked up per language.
 * saveGarbageList must run before the readers can return anything. Every database method asserts
 * it is off the main thread, so callers must use a background thread. Two helpers also refresh the
 * home-screen widget or ask the launcher to pin it.
 */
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


import app.context.AppContext



import app.files.PathIndexScope

import text.ConfigText

import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.InternalAppEventsLogger
import com.facebook.internal.Logger
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.provider.BigWidgetProvider
import com.x.secret.browser.ui.home.MainActivity


import garbage.GarbageListConfig


import app.crash2.CrashShield





import java.io.File
import java.util.Locale

import app.files.JunkPathIndex

import kotlin.jvm.internal.Intrinsics

import app.locale.LocaleHelper


import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface


import androidx.room.RoomDatabase as AppDatabase
import androidx.room.RoomSQLiteQuery

import app.core.KeyValueStore

import app.core4.GarbageModel

import app.errors.ErrorReporter


import androidx.room.SharedSQLiteStatement

import app.storage.StoragePaths



/**
 * The class declares no instance state; every method lives in the companion and runs through the
 * BrowserDB singleton.
 */
class GarbageCleaner {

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
            // Any Exception, such as a missing asset or malformed JSON, makes this return null, so
            // callers must handle null.
            return try {
                val inputStream = context.assets.open(assetName)
                val reader = inputStream.bufferedReader()
                // use closes the reader even when normalize throws, and the text is normalized
                // before Gson parses it.
                val jsonString = reader.use { ConfigText.normalize(it.readText()) }

                // The nullable cast lets an empty or null JSON result pass through as null instead
                // of throwing.
                com.blankj.utilcode.util.GsonUtils.getGson().fromJson(jsonString, GarbageListConfig::class.java) as GarbageListConfig?
            } catch (e: Exception) {
                e.message
                null
            }
        }

        @JvmStatic
        fun refreshWidget() {
            // The context is fetched outside the try, so a failure here reaches the caller; only
            // the broadcast step is silenced.
            val context = AppContext.get()
            try {
                // The intent names BigWidgetProvider's class, so only that receiver gets the
                // refresh action.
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
                // The typed lookup can return null, so AppWidgetManager.getInstance is used as a
                // fallback.
                val widgetManager = activity.getSystemService(AppWidgetManager::class.java)
                    ?: AppWidgetManager.getInstance(activity)
                // On launchers without pin support this returns quietly, and no analytics event is
                // logged.
                if (!widgetManager.isRequestPinAppWidgetSupported) return
                val provider = ComponentName(activity, BigWidgetProvider::class.java)
                val intent = Intent(activity, MainActivity::class.java)
                // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one
                // PendingIntent. FLAG_IMMUTABLE stops the receiver from altering it.
                val pending = PendingIntent.getBroadcast(
                    activity,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // Passing null extras means no configuration bundle goes to the provider. The call
                // only asks the launcher, so the user may still decline.
                widgetManager.requestPinAppWidget(provider, null, pending)
                // The event is logged once the request is made, not when the user accepts.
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
            // All rows are gathered here first so that a single transaction can insert them.
            val list = mutableListOf<GarbageModel>()

            // 先按类型清理旧数据
            val dao = BrowserDB.getInstance().garbageDao()
            val database = dao.database as AppDatabase
            database.assertNotMainThread()
            // The shared statement is handed back in the finally block, so it returns to Room's
            // pool even if the delete throws.
            val statement = (dao.deleteByTypeStatement as SharedSQLiteStatement).acquire()
            // Binding the type means only rows of this type are deleted, and the other type's rows
            // stay.
            statement.bindLong(1, type.toLong())
            // The delete commits in its own transaction before any row is built, so an exception
            // later on leaves this type with no rows.
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
                (dao.deleteByTypeStatement as SharedSQLiteStatement).release(statement)
            }

            // configuration.list must map String keys to ArrayMaps of String to List of String;
            // other shapes throw ClassCastException to the caller. Any type other than 1 or 2
            // clears that type's rows, inserts nothing and writes no version marker.
            when (type) {
                1 -> {
                    // Outer key is the package and inner key the cache type. For example,
                    // {"com.a": {"Cache": ["a/c", "a/t"]}} gives two rows with pkgNameOrType
                    // "com.a" and cacheType "Cache".
                    for (entry in configuration.list.entries) {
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
                // The roles swap here: the outer key is stored as cacheType and the inner key as
                // pkgNameOrType. For example, {"A": {"k1": [p1, p2], "k2": [p3]}} stores only p1
                // and p2 under k1, because the inner map has two entries.
                2 -> {
                    for (entry in configuration.list.entries) {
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
            // The whole list goes in one transaction, so either every row is inserted or none is;
            // an empty list still commits.
            insertDatabase.beginTransaction()
            try {
                insertDao.insertAdapter.insert(list)
                insertDatabase.setTransactionSuccessful()
            } finally {
                insertDatabase.endTransaction()
            }

            // The version marker is written only after the insert commits, because an exception
            // before this point skips it.
            when (type) {
                1 -> KeyValueStore.put(1, "version_garbage")
                2 -> KeyValueStore.put(1, "version_ads_garbage")
            }
        }

        /**
         * 从数据库读取指定包名的垃圾列表，并按路径汇总
         */
        @JvmStatic
        fun getGarbageList(packageName: String): List<GarbageModel> {
            // Any Throwable, including a null base path met while fixing a row's path, is reported
            // and turns into an empty list.
            return try {
                val basePath = StoragePaths.ANDROID_DATA_PATH
                val currentLanguage = LocaleHelper.currentLanguage()

                // 从数据库读取数据
                val garbageModels = getGarbageByPackage(packageName).toMutableList()
                garbageModels.size
                // The output comes from this index's pathIndex values, not from garbageModels, so
                // what addPath keeps decides the result.
                val cacheEntries = JunkPathIndex(PathIndexScope())

                if (garbageModels.isNotEmpty()) {
                    /* 补全名称和路径后加入索引 */
                    garbageModels.forEach { model ->
                        model?.let {
                            // 先处理本地化名称
                            model.cacheTypeName = getCacheTypeName(currentLanguage, model.cacheType)

                            // 处理路径
                            model.path?.let { path ->
                                if (!path.startsWith(basePath!!)) {
                                    // Plain concatenation adds no separator. With base "/b/" the
                                    // path "x/cache" becomes "/b/x/cache", so the base or the
                                    // stored path must supply the slash.
                                    model.path = basePath + model.path
                                }
                            }

                            // 在映射完成后，将元素添加到集合
                            cacheEntries.addPath(model)
                        }
                    }
                }

                // The values are copied into a new ArrayList, so callers get a list separate from
                // the index.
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
            // The two placeholders are type and package, and type is always bound to 1.
            val query = RoomSQLiteQuery.acquire("select * from AggregationGarbageModel where type = ? and pkgNameOrType = ?", 2)
            query.bindLong(1, 1)
            // SQL "= NULL" matches no row, so a null package name always yields an empty list.
            if (packageName == null) {
                query.bindNull(2)
            } else {
                query.bindString(2, packageName)
            }
            (dao.database as AppDatabase).assertNotMainThread()
            val cursor = androidx.room.util.query(dao.database as AppDatabase, query, false, null)
            val list: ArrayList<GarbageModel>
            try {
                // getColumnIndexOrThrow throws if the table lacks a column, so schema changes must
                // keep these names.
                val idIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
                val cacheTypeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "cacheType")
                val cacheTypeNameIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "cacheTypeName")
                val pathIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "path")
                val pkgNameOrTypeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "pkgNameOrType")
                val typeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "type")
                // The list is pre-sized with the cursor's row count.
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
                // The cursor is closed and the query released back to Room's pool even when
                // reading fails.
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
            // distinct returns each ad cache type once, and the single selected column is read at
            // index 0.
            val query = RoomSQLiteQuery.acquire("select distinct cacheType from AggregationGarbageModel where type = ?", 1)
            query.bindLong(1, 2)
            (dao.database as AppDatabase).assertNotMainThread()
            val cursor = androidx.room.util.query(dao.database as AppDatabase, query, false, null)
            val list: ArrayList<String?>
            try {
                list = ArrayList(cursor.count)
                while (cursor.moveToNext()) {
                    // A NULL cacheType in the table shows up as a null entry.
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
            val basePath = StoragePaths.ANDROID_DATA_PATH
            // The name is looked up once and reused for every row, since all rows share this
            // cacheType.
            val cacheTypeName = getCacheTypeName(currentLanguage, cacheType)

            val dao = BrowserDB.getInstance().garbageDao()
            val query = RoomSQLiteQuery.acquire("select * from AggregationGarbageModel where type = ? and cacheType = ?", 2)
            query.bindLong(1, 2)
            // The cacheType parameter is non-null, so unlike getGarbageByPackage no NULL binding
            // is needed.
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
                // A path that already exists on disk is left as is, and the base is added only
                // when the path is missing and not already under it. There is no try here, so a
                // null base path throws to the caller.
                if (path != null && !File(path).exists()) {
                    if (!path.startsWith(basePath!!)) {
                        model.path = basePath + path
                    }
                }

                // The name read from the database is replaced by the looked-up one, which may be
                // "unknown".
                model.cacheTypeName = cacheTypeName
            }

            return garbageModels
        }

        /**
         * 查询缓存类型在指定语言下的名称，找不到时返回 unknown
         */
        @JvmStatic
        fun getCacheTypeName(currentLanguage: String?, cacheType: String?): String {
            // Only the first match is used, so its order depends on the DAO query. An empty result
            // or null text gives "unknown".
            val localizedList = BrowserDB.getInstance().localizedNameDao().findNames(currentLanguage, cacheType)
            if (localizedList.isNotEmpty()) {
                val name = localizedList[0].text
                if (name != null) {
                    return name
                }
            }
            return "unknown"
        }
    }

}
