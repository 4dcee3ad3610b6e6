/*
 * Maps an integer index to either a newly built object, an app-wide value or a side effect, all
 * through one invoke method whose return type changes with the index. Callers cast the result to
 * what they expect for that index. The companion keeps ready-made instances and wrappers for the
 * indices used elsewhere. Indices that match no branch fall through to a storage tree Uri.
 */
package app.ads2

import app.ads4.AppOpenAdController
import app.ads4.BannerAdController
import app.ads4.InterstitialAdController
import app.ads4.NativeAdController
import app.ads4.RewardedAdController
import app.analytics.AnalyticsReporter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import app.context.AppContext
import com.google.gson.GsonBuilder
import com.tencent.mmkv.MMKV
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.bookmark.BookmarkFragment
import com.x.secret.browser.ui.bookmark.HistoryFragment
import app.core.KeyValueStore
import json.ExclusionRule
import app.player.MediaFileCache
import app.push2.PushNotifier
import garbage.StoragePaths
import java.io.File
import java.util.Locale

/**
 * Factory lambdas for app-wide objects and one-off actions, selected by [index].
 */
class ServiceProvider(private val index: Int) : () -> Any? {
    /**
     * Each field here holds a provider, not a value, so every invoke call runs the branch again.
     */
    companion object {
        /** PushNotifier's call form of index 6: whether the phone's brand is Samsung. */
        @JvmStatic
        fun samsungCheck(): Boolean = ServiceProvider(6).invoke() as Boolean

        /** A fresh list (index 7), for lazily made defaults. */
        @JvmStatic
        fun arrayListFactory(): ArrayList<Any> = ServiceProvider(7).invoke() as ArrayList<Any>

        /**
         * Each invoke returns a new BookmarkFragment, not a shared one.
         */
        @JvmField
        val bookmarkFragmentFactory = ServiceProvider(14)

        @JvmField
        val historyFragmentFactory = ServiceProvider(15)

        /**
         * Indices 16 and 17 return the two DAOs that BrowserDB.getInstance() exposes, read again
         * on each invoke.
         */
        @JvmField
        val bookmarkDaoFactory = ServiceProvider(16)

        @JvmField
        val historyDaoFactory = ServiceProvider(17)

        /** The media extensions that are listed (index 28). */
        @JvmField
        val mimeFilterFactory = ServiceProvider(28)

        /** The notification guide's grant answer: the guide stops and the resident bar is rebuilt. */
        @JvmField
        val onNotificationGranted: () -> Unit = { ServiceProvider(11).invoke() }

        /** A refused permission changes nothing. */
        @JvmField
        val onNotificationDenied: () -> Unit = { ServiceProvider(12).invoke() }

        /**
         * Index 18 reaches showNotificationGuide, which only acts for index 11, so this lambda
         * does nothing.
         */
        @JvmField
        val deniedAction: () -> Unit = { ServiceProvider(18).invoke() }
    }


    /**
     * Only indices 25 and 26 call this, so 25 gives cacheDir/fb_img_zip and 26 gives
     * cacheDir/fb_img.
     */
    private fun imgPath(): String {
        return when (index) {
            25 -> AppContext.getContext().cacheDir.absolutePath + File.separator + "fb_img_zip"
            else -> AppContext.getContext().cacheDir.absolutePath + File.separator + "fb_img"
        }
    }

    /**
     * Only index 11 has an effect here, and every other index that comes through invoke returns
     * Unit without acting.
     */
    private fun showNotificationGuide() {
        when (index) {
            11 -> {
                KeyValueStore.remove("pref_show_notification_guide_times")
                AnalyticsReporter.trackEvent("XB_Perm_notice_enable")
                // Holding PushNotifier.lock keeps the enable change from interleaving with other
                // code that synchronizes on the same lock.
                synchronized(PushNotifier.lock) {
                    PushNotifier.setEnabled(false)
                }
            }
        }
    }

    /**
     * The result type depends on the index, and an unchecked cast by the caller fails if the index
     * and expected type do not match.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> RewardedAdController()
            1 -> AppOpenAdController()
            2 -> BannerAdController()
            // Indices 3 and 4 build the same controller and differ only in the ad unit string
            // passed in.
            3, 4 -> {
                when (index) {
                    3 -> InterstitialAdController("YOUR_INTERSTITIAL_AD_UNIT_ID_1")
                    else -> InterstitialAdController("YOUR_INTERSTITIAL_AD_UNIT_ID_2")
                }
            }
            5 -> NativeAdController()
            // Example: a brand of " Sam Sung " becomes "Sam Sung", then "SamSung", then "samsung",
            // so the result is true, while a null BRAND gives "" and false.
            6 -> {
                //获取手机厂商
                val brand = (Build.BRAND?.trim { it <= ' ' }?.replace("\\s*".toRegex(), "") ?: "")
                    .trim { it <= ' ' }
                    .lowercase(Locale.getDefault())
                brand.contains("samsung")
            }
            7 -> ArrayList<Any>()
            8 -> {
                // -1 marks a value not yet cached, so the package manager is queried only until
                // one lookup succeeds.
                var time = KeyValueStore.getLong("first_install_time", -1L)
                if (time == -1L) {
                    val context = AppContext.getContext()
                    // A failed lookup yields -1, which is neither stored nor cached, so the next
                    // call tries again.
                    time = try {
                        (if (Build.VERSION.SDK_INT >= 28) {
                            context.packageManager.getPackageInfo(context.packageName, 128)
                        } else {
                            context.packageManager.getPackageInfo(context.packageName, 0)
                        }).firstInstallTime
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        -1L
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        -1L
                    }
                    if (time != -1L) {
                        KeyValueStore.putLong(time, "first_install_time")
                    }
                }
                time
            }
            // Builds a new Gson on every call that leaves out whatever ExclusionRule excludes.
            9 -> GsonBuilder().setExclusionStrategies(ExclusionRule()).create()

            10 -> MMKV.defaultMMKV()
            11, 12, 18, 19, 20, 21, 22, 23, 24, 27 -> {
                showNotificationGuide()
            }
            13 -> ArrayList<Any>()
            14 -> BookmarkFragment()
            15 -> HistoryFragment()
            16 -> BrowserDB.getInstance().getCDao()
            17 -> BrowserDB.getInstance().getODao()
            25, 26 -> imgPath()
            28 -> appExclusionList()
            else -> {
                // Tree URI of the Android/data folder on primary external storage
                val path = StoragePaths.STORAGE_ROOT + "Android/data"
                // With the root stripped, the encoded segment is "Android%2Fdata", because
                // Uri.encode also escapes the slash.
                Uri.parse(
                    "content://com.android.externalstorage.documents/tree/primary:" +
                        Uri.encode(path.replace(StoragePaths.STORAGE_ROOT, ""))
                )
            }
        }
    }

    /**
     * Keeps the cache's extensions in their order, with no duplicates, and removes the twenty
     * listed media and document extensions. Removing an extension that is absent does nothing.
     */
    private fun appExclusionList(): LinkedHashSet<String> {
        val filterExt = MediaFileCache.extensions
        val list = setOf("3gp","wmv","mov","m4v","mkv",
            "psd","ai","dwg","dxf","dwt","csv","aac","wav","ape","cda","mid","wma","rm","ogg","flac")
        return LinkedHashSet<String>().apply {
            addAll(filterExt)
            removeAll(list)
        }
    }
}
