/*
 * Zero-argument callback: kind 0 launches the follow-up coroutine in the activity's lifecycle
 * scope, and any other kind runs the back-press handling with false.
 */
package app.browser2

import androidx.lifecycle.lifecycleScope
import com.x.secret.browser.ui.home.MainActivity
import kotlinx.coroutines.launch

class MainActivityCallback(
    private val activity: MainActivity,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                activity.lifecycleScope.launch { MainActivityCallbackCoroutine(activity) }
            }
            else -> {
                activity.handleBackPressed(false)
            }
        }
    }
}
