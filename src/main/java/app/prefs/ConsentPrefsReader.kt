package app.prefs

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import app.core.KeyValueStore
import com.x.secret.browser.ui.home.tabs.MeTabFragment

/**
 * Reads the IAB TCF consent string the consent form stores in the default preferences, keeps a
 * copy under the same key in KeyValueStore, and refreshes the Me tab's privacy-options row.
 */
class ConsentPrefsReader(
    private val fragment: MeTabFragment,
    private val activity: FragmentActivity,
    private val preferences: SharedPreferences
) : () -> Unit {
    override fun invoke() {
        val tcString = preferences.getString(KEY_TC_STRING, "") ?: ""
        KeyValueStore.putString(tcString, KEY_TC_STRING)
        if (fragment.isAdded && !activity.isFinishing) {
            fragment.updateConsentEntry(tcString.isNotEmpty())
        }
    }

    companion object {
        const val KEY_TC_STRING = "IABTCF_TCString"
    }
}
