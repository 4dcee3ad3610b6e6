/*
 * Shows the add-download dialog with a native ad for users whose stored USER_LEVEL is 0 or below.
 * initViews reports the page event, fills the texts and wires two ways to close it: the play
 * button and any AddDownloadEvent on FlowBus. Each onResume calls loadAd once the application is
 * initialized. onDismiss destroys the held ad and clears the shared isAdShowing flag.
 */
package app.browser.ui

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import ad.callback.AdCallbackRouter
import app.ads2.AdManager
import app.ads3.InterstitialController
import app.analytics.AnalyticsReporter
import app.bridge.setDebouncedOnClickListener
import app.core.FlowBus
import app.core.KeyValueStore
import app.core3.AddDownloadEvent
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.AdDialogBinding
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import kotlinx.coroutines.launch

/**
 * 添加下载页弹窗，非会员时展示原生广告。
 */

class AdDialogFragment : BaseDialogFragment<AdDialogBinding, ViewModelHolder>() {

    companion object {
        /**
         * Process-wide flag shared through the companion; this class only clears it, once on each
         * close path.
         */
        var isAdShowing = false
    }

    var displayName: String? = null
    var nativeAd: InterstitialController? = null

    override fun createViewModel(): ViewModelHolder = ViewModelProvider(this).get(ViewModelHolder::class.java)

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): AdDialogBinding {
        return AdDialogBinding.inflate(inflater, parent, false)
    }

    override fun bindData() {}

    override fun initViews() {
        AnalyticsReporter.trackEvent("XB_Browser_add_download_page")

        binding.titleView.setText(R.string.downloader_title)
        binding.playView.setText(R.string.continue_watch)

        binding.nameView.text = displayName
        binding.playView.setDebouncedOnClickListener {
            isAdShowing = false
            dismissAllowingStateLoss()
        }

        // Collection is tied to the lifecycle, so an add-download event posted from anywhere
        // closes this dialog while it is created.
        lifecycleScope.launch {
            FlowBus.collectWhenCreated(lifecycle, AddDownloadEvent::class.java.name) {
                isAdShowing = false
                dismissAllowingStateLoss()
            }
        }
    }

    fun loadAd(isRetry: Boolean) {
        val level = KeyValueStore.getInt("USER_LEVEL", 0)
        // Any level above 0 skips the ad request entirely and hides the slot.
        if (level > 0) {
            binding.adLayout.visibility = View.GONE
            return
        }

        val ad = AdManager.showNativeAd(
            activity,
            binding.adLayout,
            "Ad_Task_Native",
            R.layout.taskguide_admob_native_ad,
            isRetry,
            AdCallbackRouter(this, 2),
        )
        // A null result keeps the previous ad, so a failed retry after a shown ad leaves the
        // layout visible; a different instance destroys and replaces the old one.
        if (ad != null) {
            if (ad !== nativeAd) nativeAd?.destroy()
            nativeAd = ad
        }

        val visible = nativeAd != null
        binding.adLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        nativeAd?.destroy()
        isAdShowing = false
    }

    override fun onResume() {
        super.onResume()
        if (BaseApplication.isInitialized) {
            loadAd(isRetry = false)
        }
    }
}
