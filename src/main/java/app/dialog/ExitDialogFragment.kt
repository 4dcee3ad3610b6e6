/*
 * Shows a quit confirmation with two toggles and wires cancel and confirm through
 * ButtonClickAction. The toggles' saved states are read from the key-value store when the views
 * are set up. On each resume the dialog may load a native ad. The ad controller is kept in adView
 * between loads and destroyed when the dialog closes.
 */
package app.dialog

import ad.callback.AdCallbackRouter
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ads2.AdManager
import app.ads3.InterstitialController
import app.bottomsheet.BottomSheetDialogWrapper
import app.bottomsheet.ensureBehavior
import app.bridge.setSafeClickListener
import app.core.KeyValueStore
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.ExitDialogBinding
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication

class ExitDialogFragment : BaseDialogFragment<ExitDialogBinding, ViewModelHolder>() {
    /**
     * Set by the caller. It runs after confirm has stored the choices and dismissed the dialog.
     */
    var onConfirm: (() -> Unit)? = null

    var adView: InterstitialController? = null

    override fun bindData() {
    }

    override fun createViewModel(): ViewModelHolder {
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ExitDialogBinding {
        return ExitDialogBinding.inflate(inflater)
    }

    override fun initViews() {
        val quitMessage =
            getString(R.string.quit_message, getString(R.string.app_name))
        binding.message.text = quitMessage

        binding.title.visibility = View.GONE

        binding.subtitle.visibility = View.GONE

        binding.cancel.setSafeClickListener(ButtonClickAction(this, 0))

        binding.comfirm.setSafeClickListener(ButtonClickAction(this, 1))

        // Restores the last saved choices so the toggles start where the user left them. Both
        // default to unselected.
        binding.clearRecords.isSelected =
            KeyValueStore.getBoolean("clear_browser_records_key", false)

        binding.notRemind.isSelected =
            KeyValueStore.getBoolean("not_remind_quit_key", false)

        // A tap on either checkbox flips its choice; confirm stores both.
        binding.clearRecords.setOnClickListener { it.isSelected = !it.isSelected }
        binding.notRemind.setOnClickListener { it.isSelected = !it.isSelected }

        dialog?.setOnKeyListener(DismissOnBackListener(this))
    }

    fun loadAd(forceLoad: Boolean) {
        // A user level above zero hides the ad area and skips loading entirely.
        if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
            binding.rlAdParent.isVisible = false
            return
        }
        binding.rlAdParent.isVisible = true
        // When the loader returns null, the previous controller is kept. The ad area then stays
        // visible if an earlier load succeeded.
        adView =
            AdManager.showNativeAd(
                requireActivity(),
                binding.rlAd,
                "Ad_Quit_Native",
                R.layout.view_large_native_ad,
                forceLoad,
                AdCallbackRouter(this, 1)
            ) ?: adView // Ignore null values
        binding.rlAdParent.isVisible = adView != null

        (dialog as? BottomSheetDialogWrapper)?.apply {
            if (behavior == null) {
                ensureBehavior()
            }
        }?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        adView?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Loading only happens once the application reports it is initialized. Every resume passes
        // forceLoad as false.
        if (BaseApplication.isInitialized) {
            loadAd(forceLoad = false)
        }
    }
}
