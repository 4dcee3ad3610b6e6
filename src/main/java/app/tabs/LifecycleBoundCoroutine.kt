/*
 * Applies network image settings to the web view for as long as the fragment's lifecycle lasts.
 * Each NetworkImageSetting event posted on FlowBus is handed to SAVE_IMAGE_SETTING. The top-level
 * function wraps this in a coroutine block and does not use its completion argument.
 */
package app.tabs

import app.core.FlowBus
import app.core3.NetworkImageSetting
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

class LifecycleBoundCoroutine(private val fragment: WebViewTabFragment) {
    suspend fun run() {
        val lifecycle = fragment.lifecycle
        // The key is the class name, so posters must use that same key. The handler casts each
        // event to NetworkImageSetting.
        FlowBus.subscribe(
            lifecycle,
            NetworkImageSetting::class.java.name,
            { ActionSwitchFunction.SAVE_IMAGE_SETTING(it) }
        )
    }
}

/** The coroutine body that WebViewTabFragment starts with launch(block = LifecycleBoundCoroutine(this, null)). */
fun LifecycleBoundCoroutine(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    LifecycleBoundCoroutine(fragment).run()
}
