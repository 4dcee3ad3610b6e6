package app.browser.init

import android.content.SharedPreferences

/** The string stored under [key], or "" when none is stored. */
fun readPrefString(preferences: SharedPreferences, key: String): String =
    preferences.getString(key, "") ?: ""
