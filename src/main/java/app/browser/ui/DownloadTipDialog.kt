/*
 * Shows a download tip as a dialog fragment whose layout is inflated by hand and wrapped in a
 * binding of the root and its title text. initViews hands this dialog to two
 * DetectVideoActionListener instances: kind 0 runs on taps of the root, and kind 1 receives
 * TitleEvent posts from FlowBus.
 */
package app.browser.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.FlowBus
import app.core3.TitleEvent
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.DialogDownloadTipBinding
import com.x.secret.browser.R
import kotlinx.coroutines.launch

/**
 * The tip that a download was added: a tap opens the downloads screen and closes the tip, and a
 * TitleEvent retitles it (DetectVideoActionListener kinds 0 and 1).
 */
class DownloadTipDialog : BaseDialogFragment<DialogDownloadTipBinding, ViewModelHolder>() {

    override fun createViewModel(): ViewModelHolder = ViewModelProvider(this).get(ViewModelHolder::class.java)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogDownloadTipBinding {
        val root = inflater.inflate(R.layout.dialog_download_tip, container, false)
        // The title view is looked up in the freshly inflated root, so dialog_download_tip must
        // contain R.id.tv_title.
        return DialogDownloadTipBinding(root, root.findViewById<TextView>(R.id.tv_title))
    }

    override fun bindData() {}

    override fun initViews() {
        val open = DetectVideoActionListener(this, 0)
        binding.root.setOnClickListener { open(it) }
        lifecycleScope.launch {
            // Events are matched by the full class name of TitleEvent, so only posts under that
            // exact key reach this dialog.
            FlowBus.collectWhenCreated(lifecycle, TitleEvent::class.java.name, DetectVideoActionListener(this@DownloadTipDialog, 1))
        }
    }
}
