/*
 * Shows the closing result page after TaskActivity. It puts the INTENT_STOP_COUNT extra (0 when
 * absent) into the stopped-apps message, and its button simply finishes the activity. The two
 * overrides hand the insert and native placement strings to BaseResultActivity.
 */
package com.x.secret.browser.ui.task

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.x.secret.browser.R
import app.browser.BaseResultActivity
import viewext.bindClick

@StabilityInferred(parameters = 0)
class TaskEndActivity: BaseResultActivity() {
    val nativeAdPlacement = "Ad_Process_Result_Native"
    val insertAdPlacement = "Ad_Process_Result_Insert"

    override fun initData(savedInstanceState: Bundle?) {
        // The base setup runs first; only after that are the texts filled and the root made
        // visible.
        super.initData(savedInstanceState)
        binding.titleView.setText(R.string.end_title)
        binding.messageView.text = getString(R.string.task_stopped_msg,
            intent.getIntExtra("INTENT_STOP_COUNT", 0).toString())
        binding.root.visibility = View.VISIBLE
        binding.iconView.setImageResource(R.drawable.ic_end)
        binding.subtitleView.setText(R.string.end_result)
        binding.hintView.setText(R.string.scan_title)
        binding.btnHotNext.apply {
            setText(R.string.bottom_back_home)
            bindClick {
                finish()
            }
        }
    }

    override fun getPageName(): String {
        // Returns the insert placement, not a readable page name.
        return insertAdPlacement
    }

    override fun getPageTag(): String {
        return nativeAdPlacement
    }
}
