/*
 * Shows fourteen TextViews in a ScrollView, each wired through setClickAction to a
 * PushTestClickListener built with this activity and its own code from 0 to 13. createBinding
 * inflates the layout by numeric resource id and looks up every view by id, failing with the
 * resource name of the first one it cannot find. initData then pads the scroll view for the top
 * inset, writes the delay label and attaches the listeners.
 */
package com.x.secret.browser.push

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import app.bridge.setClickAction
import app.download.ViewFinder
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.BaseActivity
import app.lifecycle.ViewModelHolder
import app.push2.PushTestClickListener
import app.ui.binding.PushTestBinding
import app.util.CursorUtil

class PushTestActivity : BaseActivity<PushTestBinding, ViewModelHolder>() {

    /**
     * Read once by initData into tvNoti11's label; later changes show only if that text is set
     * again.
     */
    var delayEnabled = false

    override fun createBinding(): PushTestBinding {
        val view = layoutInflater.inflate(2131558456, null, false)
        // The root must be a ScrollView, else this cast throws ClassCastException before any
        // lookup.
        val scrollView = view as ScrollView
        // Id of the first child view that could not be found
        var missingId = 2131363965
        // Each lookup either yields its TextView or exits run with missingId still naming that
        // lookup, since missingId advances only after the previous view was found; if the first
        // two are found and tvNoti11 is absent, run exits with 2131363967.
        run {
            val tvNoti1 = ViewFinder.findChildViewById(2131363965, view) as TextView? ?: return@run
            missingId = 2131363966
            val tvNoti10 = ViewFinder.findChildViewById(2131363966, view) as TextView? ?: return@run
            missingId = 2131363967
            val tvNoti11 = ViewFinder.findChildViewById(2131363967, view) as TextView? ?: return@run
            missingId = 2131363968
            val tvNoti12 = ViewFinder.findChildViewById(2131363968, view) as TextView? ?: return@run
            missingId = 2131363969
            val tvNoti13 = ViewFinder.findChildViewById(2131363969, view) as TextView? ?: return@run
            missingId = 2131363970
            val tvNoti14 = ViewFinder.findChildViewById(2131363970, view) as TextView? ?: return@run
            missingId = 2131363971
            val tvNoti2 = ViewFinder.findChildViewById(2131363971, view) as TextView? ?: return@run
            missingId = 2131363972
            val tvNoti3 = ViewFinder.findChildViewById(2131363972, view) as TextView? ?: return@run
            missingId = 2131363973
            val tvNoti4 = ViewFinder.findChildViewById(2131363973, view) as TextView? ?: return@run
            missingId = 2131363974
            val tvNoti5 = ViewFinder.findChildViewById(2131363974, view) as TextView? ?: return@run
            missingId = 2131363975
            val tvNoti6 = ViewFinder.findChildViewById(2131363975, view) as TextView? ?: return@run
            missingId = 2131363976
            val tvNoti7 = ViewFinder.findChildViewById(2131363976, view) as TextView? ?: return@run
            missingId = 2131363977
            val tvNoti8 = ViewFinder.findChildViewById(2131363977, view) as TextView? ?: return@run
            missingId = 2131363978
            val tvNoti9 = ViewFinder.findChildViewById(2131363978, view) as TextView? ?: return@run
            // Reached only when all fourteen views exist; the ScrollView fills both the root slot
            // and the scroll view slot of the binding.
            return PushTestBinding(
                scrollView, scrollView, tvNoti1, tvNoti10, tvNoti11, tvNoti12, tvNoti13,
                tvNoti14, tvNoti2, tvNoti3, tvNoti4, tvNoti5, tvNoti6, tvNoti7, tvNoti8, tvNoti9
            )
        }
        // Turns the numeric id into its resource name so the error names the missing view.
        val resourceName = view.resources.getResourceName(missingId)
        // Any missing view is fatal; no partial binding is ever returned.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createViewModel(): ViewModelHolder {
        // Returns the instance scoped to this activity, which survives configuration changes
        // instead of being created anew.
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    override fun initViews() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.run {
            val dp10 = CursorUtil.topInset()
            // Only the top edge gets padding, from CursorUtil.topInset(); the other three sides
            // are set to 0.
            scrollView.setPadding(0, dp10, 0, 0)
            tvNoti11.text = "是否延迟3秒弹:$delayEnabled"
            // Codes do not follow view order: tvNoti11 gets 5, tvNoti7 to tvNoti9 get 0 to 2,
            // tvNoti13 and tvNoti14 get 3 and 4, so changing one changes what that row passes on.
            tvNoti11.setClickAction(PushTestClickListener(this@PushTestActivity, 5))
            tvNoti1.setClickAction(PushTestClickListener(this@PushTestActivity, 6))
            tvNoti2.setClickAction(PushTestClickListener(this@PushTestActivity, 7))
            tvNoti3.setClickAction(PushTestClickListener(this@PushTestActivity, 8))
            tvNoti4.setClickAction(PushTestClickListener(this@PushTestActivity, 9))
            tvNoti10.setClickAction(PushTestClickListener(this@PushTestActivity, 10))
            tvNoti12.setClickAction(PushTestClickListener(this@PushTestActivity, 11))
            tvNoti5.setClickAction(PushTestClickListener(this@PushTestActivity, 12))
            tvNoti6.setClickAction(PushTestClickListener(this@PushTestActivity, 13))
            tvNoti7.setClickAction(PushTestClickListener(this@PushTestActivity, 0))
            tvNoti8.setClickAction(PushTestClickListener(this@PushTestActivity, 1))
            tvNoti9.setClickAction(PushTestClickListener(this@PushTestActivity, 2))
            tvNoti13.setClickAction(PushTestClickListener(this@PushTestActivity, 3))
            tvNoti14.setClickAction(PushTestClickListener(this@PushTestActivity, 4))
        }
    }


}
