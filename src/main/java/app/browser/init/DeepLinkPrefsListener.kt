/*
 * Listens for SharedPreferences changes and reports every changed key to analytics, but acts only
 * on the key deeplink. It stores the link and a source tag, then sends a page-view event with the
 * listener scene. If the deep link is not yet marked complete and an ad id is stored, it starts
 * DeepLinkReportCoroutine on the IO dispatcher. It then keeps a copy of the link under
 * KEY_GOOGLE_DPLK.
 */
package app.browser.init

import android.content.SharedPreferences
import app.ads.AdIdStore
import app.analytics.AnalyticsReporter
import app.context.AppContext
import app.core.KeyValueStore
import app.core.scope
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeepLinkPrefsListener : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, str: String?) {
        AnalyticsReporter.trackEventWithArg("XB_OnSharedPreferenceChangeListener", "key=$str")
        if ("deeplink" == str) {
            // A missing value becomes an empty string; string is null only when the preferences
            // object itself is null.
            val string = sharedPreferences?.getString(str, "")
            AnalyticsReporter.trackEventWithArg("XB_OnSharedPreferenceChangeListener", "deeplink=$string")
            KeyValueStore.put(string, "KEY_DEEP_LINK_TARGET_URI")
            KeyValueStore.put("GG", "KEY_DEEP_LINK_SOURCE")
            JsonObject().apply {
                addProperty("url", string)
                addProperty("scene", "listener")
                addProperty("event", "web_page_view_tim")
            }.also {
                AnalyticsReporter.sendEvent(it, null)
            }
            if (!KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) {
                // The report runs only when an ad id is present, so an empty or absent id skips it
                // for this change.
                val appId = AdIdStore.loadKey(AppContext.get())
                if (!appId.isNullOrEmpty()) {
                    scope.launch(Dispatchers.IO) {
                        DeepLinkReportCoroutine().run()
                    }
                }
            }
            // Unlike the first put, a null link is stored here as an empty string.
            KeyValueStore.put(string ?: "", "KEY_GOOGLE_DPLK")
        }
    }
}
