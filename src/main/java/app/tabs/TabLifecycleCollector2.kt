package app.tabs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment

suspend fun collectTabLifecycle(screen: WebViewTabFragment) {
    // Suspends until destroyed; the job restarts whenever the lifecycle reaches CREATED again.
    screen.repeatOnLifecycle(Lifecycle.State.CREATED) { WebViewStateJob(screen) }
}
