package consent

import android.content.SharedPreferences
import androidx.lifecycle.lifecycleScope
import app.browser.init.gdprConsentCoroutine
import com.x.secret.browser.ui.init.InitActivity
import kotlinx.coroutines.launch

/**
 * Applies the stored consent string ([key]) to analytics consent for the launcher; run once at
 * start and again on each change of the string.
 */
class TabCallback(
    private val activity: InitActivity,
    private val preferences: SharedPreferences,
    private val key: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch { gdprConsentCoroutine(activity, preferences, key) }
    }
}
