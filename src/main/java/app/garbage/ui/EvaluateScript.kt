package app.garbage.ui

import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Runs [script] in this page and suspends until the page answers; the answer is the script's
 * value as JSON text ("true", "\"text\"", "null"). Runs on the main thread, as WebView requires.
 */
suspend fun WebView.evaluateScript(script: String): String = withContext(Dispatchers.Main) {
    suspendCancellableCoroutine { continuation ->
        evaluateJavascript(script) { value -> if (continuation.isActive) continuation.resume(value ?: "null") }
    }
}
