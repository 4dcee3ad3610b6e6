package app.tabs

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

// Reads the stored string on the IO dispatcher; the result is not used
suspend fun PreferenceReadCoroutine(sp: SharedPreferences, key: String) {
    // A missing key or a null value yields an empty string.
    withContext(Dispatchers.IO) { sp.getString(key, "") ?: "" }
}

/** The coroutine body for launch(block = PreferenceReadCoroutine(prefs, key, null)). */
fun PreferenceReadCoroutine(sp: SharedPreferences, key: String, completion: Any?): suspend CoroutineScope.() -> Unit = {
    PreferenceReadCoroutine(sp, key)
}
