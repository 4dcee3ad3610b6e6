/*
 * Runs a splash screen that either closes at once when an open ad has already loaded, or shows a
 * native open ad and closes when the ad reports back, when setup throws, or when a five-second
 * timer ends.
 */
package app.ads2

import app.ads3.InterstitialController
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.lifecycle.BaseActivity
import com.x.secret.browser.R
import com.x.secret.browser.mediation.StartOpenAdActivity
import app.core.CreateBookmarkFolderViewModel
import androidx.lifecycle.ViewModelProvider
import databinding.SplashBinding
import app.bridge.setClickHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.CursorUtil

/**
 * Splash screen that shows a native open ad in the `rlAd` container and finishes
 * itself five seconds after start unless [destroyed] is set.
 */
abstract class SplashActivity : BaseActivity<SplashBinding, CreateBookmarkFolderViewModel>() {
    /**
     * Set only when showNativeOpenAd returns a controller, and released in onDestroy.
     */
    private var adHolder: InterstitialController? = null
    /**
     * When true, the timer coroutine returns without calling finish.
     */
    var destroyed = false

    override fun createViewModel(): CreateBookmarkFolderViewModel =
        ViewModelProvider(this).get(CreateBookmarkFolderViewModel::class.java)

    override fun createBinding(): SplashBinding =
        SplashBinding.inflate(layoutInflater)

    override fun initViews() {
    }

    override fun onDestroy() {
        super.onDestroy()
        adHolder?.destroy()
    }

    override fun initData(savedInstanceState: Bundle?) {
        StartOpenAdActivity.openAdShowing = false
        // The loaded flag is consumed here, so the next splash shows normally.
        if (StartOpenAdActivity.openAdLoaded) {
            StartOpenAdActivity.openAdLoaded = false
            finish()
            return
        }

        // Any exception during status bar or ad setup finishes the activity.
        runCatching {
            CursorUtil.setStatusBarColor(this, getColor(R.color.favorites_card_background))
            CursorUtil.setLightStatusBar(window, false)
            binding.root.setPadding(0, CursorUtil.getStatusBarHeight(), 0, 0)
            binding.clTop.setClickHandler {}
            AdManager.showNativeOpenAd(this, binding.rlAd) { finish() }?.let { adHolder = it }
        }.onFailure {
            finish()
        }

        // lifecycleScope cancels this timer if the activity is destroyed first.
        lifecycleScope.launch {
            delay(5000L)
            if (destroyed) return@launch
            finish()
        }
    }

}
