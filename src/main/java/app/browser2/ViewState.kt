/*
 * Shows a confirm dialog that asks the user to allow notifications and reports the result through
 * two optional callbacks. The confirm button sets a flag and opens system settings. When the
 * dialog resumes, it reads that flag once, checks the permission, runs one callback and closes.
 */
package app.browser2

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import app.bridge.setClickListener
import app.lifecycle.BaseDialogFragment
import app.lifecycle.NoViewModel
import app.ui.binding.ConfirmBinding
import com.x.secret.browser.R

/**
 * The home screen's notification guide (ShowHomeGuideTask): "Go to settings" opens the app's
 * notification settings, and on the way back [onGranted] or [onDenied] runs depending on whether
 * notifications are now allowed; "Not now" runs [onDenied]. Either way the guide then closes.
 */
class ViewState : BaseDialogFragment<ConfirmBinding, NoViewModel>() {
    var onGranted: (() -> Unit)? = null
    var onDenied: (() -> Unit)? = null
    /**
     * Only the confirm button sets this, and the first onResume after that clears it, so a resume
     * that does not follow a settings visit runs no callback.
     */
    private var awaitingSettingsReturn = false

    override fun createViewModel() = ViewModelProvider(this).get(NoViewModel::class.java)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ConfirmBinding =
        ConfirmBinding.inflate(inflater, container)

    override fun initViews() {
        val context = requireContext()
        binding.tvTitle.text = context.getString(2131821324)
        binding.tvDesc.text = context.getString(R.string.notification_guide_desc)
        binding.btnCancel.text = context.getString(2131821236)
        binding.btnConfirm.text = context.getString(2131821314)
    }

    override fun bindData() {
        binding.btnCancel.setClickListener {
            onDenied?.invoke()
            dismissAllowingStateLoss()
        }
        binding.btnConfirm.setClickListener {
            val context = requireContext()
            // API 26 and later can open the notification screen of a single app, chosen by
            // EXTRA_APP_PACKAGE; older versions open the app details screen through a package:
            // URI.
            val intent = if (Build.VERSION.SDK_INT >= 26) {
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            } else {
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.fromParts("package", context.packageName, null))
            }
            // The flag is set before startActivity so that it is already in place when the dialog
            // resumes on the way back from settings.
            awaitingSettingsReturn = true
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!awaitingSettingsReturn) return
        awaitingSettingsReturn = false
        // For example, if the user turns notifications on and comes back, this is true and
        // onGranted runs; if they leave notifications off, onDenied runs instead.
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            onGranted?.invoke()
        } else {
            onDenied?.invoke()
        }
        // Allowing state loss lets the dismiss go through even if the host has already saved its
        // state.
        dismissAllowingStateLoss()
    }
}
