package app.browser.init

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the preference string stored under [key] off the main thread. */
suspend fun readPrefStringCoroutine(preferences: SharedPreferences, key: String): String {
    // The read runs on Dispatchers.IO, then execution resumes on the caller's dispatcher.
    val prefStr = withContext(Dispatchers.IO) { readPrefString(preferences, key) }
    return prefStr
}
