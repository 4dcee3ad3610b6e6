/*
 * Bottom-sheet dialog that shows a download's name with a Play or Open button and, for users with
 * USER_LEVEL 0 or below, a native ad. initViews sets CursorUtil.isDialogShowing and listens on
 * FlowBus for PickResult events that replace linkUrl and displayName. onDismiss destroys the ad
 * and clears the flag. onResume requests the ad once the application is initialized, and onStart
 * expands the sheet.
 */
package app.browser.ui

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import ad.callback.AdCallbackRouter
import app.ads2.AdManager
import app.ads3.InterstitialController
import app.bridge.setDebouncedOnClickListener
import app.core.FlowBus
import app.core.UrlUtils
import app.core3.PickResult
import androidx.lifecycle.ViewModelProvider
import app.filetype.VideoFileCategory
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.DownloadDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import kotlinx.coroutines.launch
import app.util.CursorUtil
import app.core.KeyValueStore

class DownloadDialogFragment : BaseDialogFragment<DownloadDialogBinding, ViewModel>() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var nativeAd: InterstitialController? = null
    var linkUrl: String? = null
    var displayName: String? = null

    /**
     * Returns a ViewModelHolder, exposed only as a plain ViewModel.
     */
    override fun createViewModel(): ViewModel = ViewModelProvider(this).get(ViewModelHolder::class.java)

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): DownloadDialogBinding {
        return DownloadDialogBinding.inflate(inflater, parent, false)
    }

    override fun bindData() {}

    override fun initViews() {
        CursorUtil.isDialogShowing = true
        refreshTitle()

        lifecycleScope.launch {
            FlowBus.collectWhenCreated(lifecycle, PickResult::class.java.name) { event -> val result = event as PickResult
                linkUrl = result.url
                displayName = result.title
                refreshTitle()
            }
        }
    }

    /**
     * Relabels the button from the name's extension: an extension found in
     * VideoFileCategory.videoExtensions gives Play, any other gives Open, and a null name keeps
     * the previous label. The listener is reset on each call with mode 0, which opens linkUrl and
     * dismisses.
     */
    fun refreshTitle() {
        binding.nameView.setText(displayName)
        val name = displayName
        if (name != null) {
            val ext = UrlUtils.getFileExtension(name)
            if (VideoFileCategory.videoExtensions.contains(ext)) {
                binding.playView.setText(R.string.play)
            } else {
                binding.playView.setText(R.string.dlg_open)
            }
        }
        binding.playView.setDebouncedOnClickListener(DismissOrApplyAction(this, 0))
    }

    fun loadAd(isRetry: Boolean) {
        val level = KeyValueStore.getInt("USER_LEVEL", 0)
        // Levels above 0 hide the ad slot without making a request.
        if (level > 0) {
            binding.adLayout.visibility = View.GONE
            return
        }

        val ad = AdManager.showNativeAd(
            activity,
            binding.adLayout,
            "Ad_Download_Native",
            R.layout.taskguide_admob_native_ad,
            isRetry,
            AdCallbackRouter(this, 3),
        )
        // A null result keeps any earlier ad on screen; a new instance destroys and replaces the
        // previous one.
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
        CursorUtil.isDialogShowing = false
    }

    override fun onResume() {
        super.onResume()
        if (BaseApplication.isInitialized) {
            loadAd(isRetry = false)
        }
    }

    override fun onStart() {
        super.onStart()

        val view = view
        // The root view's parent is the sheet container; it gets the rounded top background and is
        // forced fully expanded, so the content is not shown half-collapsed.
        val sheetLayout = view?.parent as? View
        sheetLayout?.setBackgroundResource(R.drawable.rect_white_top_30dp)
        val behavior = BottomSheetBehavior.from(sheetLayout!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
