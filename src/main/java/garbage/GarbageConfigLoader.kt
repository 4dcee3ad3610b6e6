/*
 * Seeds the language-config table and two garbage lists from bundled assets. The "as_m" asset
 * fills the table only when its row count is 0. The "as_g1" and "as_g0" lists are saved as kinds 1
 * and 2 only while their KeyValueStore version keys read -1. Every step runs in order on the
 * caller's thread and needs a Context whose assets hold these files.
 */
package garbage

import android.content.Context
import android.util.ArrayMap
import app.core.KeyValueStore
import app.core4.CacheEntry
import app.garbage.GarbageCleaner
import app.text.decodeAssetText
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.x.secret.browser.db.BrowserDB
import app.errors.ErrorReporter

fun loadGarbageConfig(context: Context){
    BrowserDB.getInstance().multiLanguageConfigDao().countLanguageConfigs().let {
        // Once any row exists, the whole seeding step is skipped.
        if(it == 0L){
            var asM = null as ArrayMap<String, ArrayMap<String, String>>?
            try {
                // The asset text is decoded before Gson parses it. A read, decode or parse failure
                // is reported and leaves asM null, so nothing is inserted.
                val parsed = context.assets.open("as_m").bufferedReader().use {
                    val json = it.readText().decodeAssetText()
                    val type = GarbageListTypeToken().type
                    GsonUtils.getGson().fromJson(json, TypeToken.get(type)) as ArrayMap<String, ArrayMap<String, String>>?
                }
                parsed.toString()
                asM = parsed
            } catch (ex: Exception) {
                ex.printStackTrace()
                ErrorReporter.report(ex)
            }
            // Seed entries that are missing or still hold the placeholder text
            asM?.forEach { (key, values) ->
                values.forEach { (subKey, value) ->
                    val text = BrowserDB.getInstance().multiLanguageConfigDao().queryLanguageConfigs(key, subKey).firstOrNull()?.text ?: "unknown"
                    // A missing row falls back to "unknown" through the elvis operator, so a
                    // missing row is seeded just like a row holding empty or placeholder text.
                    if (text.isEmpty() || text == "unknown"){
                        BrowserDB.getInstance().multiLanguageConfigDao().insertOrIgnore( CacheEntry(key, subKey, value))
                    }
                }
            }
        }
    }
    // The default of -1 is returned when the key is absent, so the bundled list is used only when
    // no version is stored.
    KeyValueStore.getLong("version_garbage", -1).let { it ->
        if (it == -1L){
            val asG1 = GarbageCleaner.readConfigFromAssets(context, "as_g1")
            // A null result from reading the asset skips the save.
            if (asG1 != null) {
                GarbageCleaner.saveGarbageList(asG1, 1)
            }
        }
    }
    GarbageListConfig()
    KeyValueStore.getLong("version_ads_garbage", -1).let { it ->
        if (it == -1L){
            val asG0 = GarbageCleaner.readConfigFromAssets(context, "as_g0")
            if (asG0 != null) {
                GarbageCleaner.saveGarbageList(asG0, 2)
            }
        }
    }
    GarbageListConfig()
}
