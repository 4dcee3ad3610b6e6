/*
 * Serves as one click or event callback for InitActivity, chosen by kind. Kinds 0 and 1 open the
 * two legal pages in InitWebViewActivity, kind 2 handles the agree button, kind 3 reacts to an
 * ad-load event, and any other kind starts the dismiss step in the view model's scope.
 */
package app.browser.init

import app.analytics.AnalyticsReporter
import app.ads2.AdManager
import app.store.ActionLambda
import androidx.lifecycle.viewModelScope
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.ui.init.InitActivity
import com.x.secret.browser.ui.init.InitWebViewActivity
import android.view.View
import kotlinx.coroutines.launch

class InitClickHandler(
    val hostActivity: InitActivity,
    val kind: Int,
) : (Any?) -> Unit {
    fun onClick(view: View) {
        when (kind) {
            0 -> InitWebViewActivity.Companion.show(
                hostActivity,
                "https://legal.example/privacy-policy.html",
                false,
            )
            1 -> InitWebViewActivity.Companion.show(
                hostActivity,
                "https://legal.example/terms-service.html",
                false,
            )
            else -> {
                AnalyticsReporter.trackEvent(AnalyticsReporter, "XB_Welcome_dian_agree")
                // Listeners are removed before cancel, so the animator's cancel and end callbacks
                // do not reach the activity; any throw here is ignored.
                hostActivity.welcomeAnimator?.let {
                    try {
                        it.removeAllListeners()
                        it.cancel()
                    } catch (_: Throwable) {
                    }
                }
                // The screen switches to the loading state before loadOrProceed runs.
                hostActivity.binding.llAgree.visibility = View.INVISIBLE
                hostActivity.binding.llLoading.visibility = View.VISIBLE
                hostActivity.loadOrProceed()
            }
        }
    }

    override operator fun invoke(value: Any?) {
        when (kind) {
            // A value that is not a View throws ClassCastException here.
            0, 1, 2 -> onClick(value as View)
            3 -> if (BaseApplication.isInitialized) {
                if (AdManager.isOpenAndInsertLoaded()) {
                    val welcomeAnimator = hostActivity.welcomeAnimator
                    // A missing animator counts as not animating. Loading is shown only while the
                    // welcome animation is started or running, the app is initialized and the ads
                    // are loaded.
                    val animating = if (welcomeAnimator != null) {
                        welcomeAnimator.isRunning || welcomeAnimator.isStarted
                    } else {
                        false
                    }
                    if (animating) {
                        hostActivity.showLoading("AdLoadEvent")
                    }
                }
            }
            else -> {
                // Dismiss runs only while the first-start time is known (not -1); it is read again
                // after the view model is fetched.
                if (BaseApplication.lastResumeTime != -1L) {
                    val vm = hostActivity.viewModel
                    if (BaseApplication.lastResumeTime != -1L) {
                        // The dismiss coroutine is tied to the view model's scope, so it is
                        // cancelled when the view model is cleared rather than with this call.
                        vm.viewModelScope.launch { InitDismissCoroutine(vm).run() }
                    }
                }
            }
        }
    }
}
