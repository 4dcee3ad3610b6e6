/*
 * Disclaimer dialog that accepts either on a confirm tap or automatically after a three-second
 * countdown shown on the confirm button. initViews sets the texts, starts the countdown job in the
 * fragment's lifecycle scope, and wires both buttons. Every exit path cancels that job so a late
 * tick cannot accept or dismiss again. Analytics record whether acceptance came from the user or
 * from the countdown.
 */
package app.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.x.secret.browser.R
import app.analytics.AnalyticsReporter
import app.bridge.setClickListener
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.ConfirmBinding
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class DisclaimerDialog : BaseDialogFragment<ConfirmBinding, ViewModel>() {

    /**
     * Held so the buttons and dismissAllowingStateLoss can cancel the countdown; null until
     * initViews runs.
     */
    var countdownJob: Job? = null
    var onAccepted: (() -> Unit)? = null

    override fun createViewModel(): ViewModel = ViewModelProvider(this).get(ViewModelHolder::class.java)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ConfirmBinding {
        return ConfirmBinding.inflate(inflater, container)
    }

    override fun initViews() {
        AnalyticsReporter.trackEvent("Disclaimer_popup")
        binding.tvTitle.setText(R.string.disclaimer_title)
        binding.tvDesc.setText(R.string.disclaimer_message)
        // Starts at (3); the job below rewrites it to (2), (1) and (0) one second apart.
        binding.btnConfirm.text = getString(R.string.disclaimer_confirm) + "(3)"

        // Counts down on the confirm button and accepts automatically at zero
        countdownJob = this.lifecycleScope.launch(block = {
            delay(1000)
            binding.btnConfirm.text = getString(R.string.disclaimer_confirm) + "(2)"
            delay(1000)
            binding.btnConfirm.text = getString(R.string.disclaimer_confirm) + "(1)"
            delay(1000)
            binding.btnConfirm.text = getString(R.string.disclaimer_confirm) + "(0)"

            AnalyticsReporter.trackEventWithArg("Disclaimer_popup_accpet", "auto")
            onAccepted?.invoke()
            dismissAllowingStateLoss()
        })

        // Cancel never invokes onAccepted; it only stops the countdown and closes.
        binding.btnCancel.setClickListener {
            AnalyticsReporter.trackEvent("Disclaimer_popup_cancel")
            countdownJob?.cancel()
            dismissAllowingStateLoss()
        }

        binding.btnConfirm.setClickListener {
            AnalyticsReporter.trackEventWithArg("Disclaimer_popup_accpet", "user")
            countdownJob?.cancel()
            onAccepted?.invoke()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Also reached from the countdown itself, where cancelling its own job is harmless because no
     * suspension point follows.
     */
    override fun dismissAllowingStateLoss() {
        countdownJob?.cancel()
        super.dismissAllowingStateLoss()
    }

    override fun bindData() {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
