/*
 * Calls the owner callback each time the "IABTCF_TCString" preference changes, for any type value;
 * changes to other keys, or a null key, are ignored.
 */
package app.tabs

import android.content.SharedPreferences

class TcStringPrefsListener(
    private val owner: () -> Unit,
    private val type: Int
) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(
        preferences: SharedPreferences?,
        key: String?
    ) {
        when (type) {
            0 -> {
                if (key != "IABTCF_TCString") return
                owner()
            }
            else -> {
                if (key != "IABTCF_TCString") return
                owner()
            }
        }
    }

}
