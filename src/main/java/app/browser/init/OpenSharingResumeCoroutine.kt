/*
 * Suspends until the sharing activity is resumed, then in one non-suspending step reads the shared
 * text, resolves its first URL, starts the main screen and finishes the activity.
 */
package app.browser.init

import android.content.Intent
import androidx.lifecycle.withResumed
import app.core.UrlUtils
import app.links.LinkResolver
import com.x.secret.browser.ui.init.OpenSharingActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Waits until the activity is resumed, then handles the shared text and finishes the activity.
 */
class OpenSharingResumeCoroutine(
    val hostActivity: OpenSharingActivity,
) {
    suspend fun run(scope: CoroutineScope) {
        val act = hostActivity
        act.lifecycle.withResumed {
            // A missing extra becomes empty text; when no URL is found, resolve receives null.
            val text = act.intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
            val urls = UrlUtils.extractUrls(text)
            val first = urls.firstOrNull()
            val resolved = LinkResolver.resolve(first)
            if (resolved.isNullOrEmpty()) {
                OpenSharingActivity.startMainWithShare(act)
            } else {
                OpenSharingActivity.startMainWithShare(act)
            }
            act.finish()
        }
    }
}
