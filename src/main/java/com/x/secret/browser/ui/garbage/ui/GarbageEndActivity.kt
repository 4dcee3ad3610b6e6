/*
 * Shows the result screen after a clean. If all-files storage access is granted, it reports the
 * freed size passed in the intent. Otherwise it shows a message whose embedded link text is
 * coloured, underlined and made clickable through CleanEndLinkSpan. Both branches then set the
 * icon, subtitle and hint, and a button that only finishes the screen.
 */
package com.x.secret.browser.ui.garbage.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import app.bridge.click
import app.bridge.formatStat
import app.bridge.toCacheStat
import app.browser.BaseResultActivity
import app.garbage.ui.CleanEndLinkSpan
import app.ui.binding.GarbageEndBinding
import androidx.core.content.ContextCompat
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.R
import app.context.AppContext
import java.util.Locale

class GarbageEndActivity : BaseResultActivity() {

    val nativeAdPlacement = "Ad_Clean_Result_Native"

    val insertAdPlacement = "Ad_Clean_Result_Insert"

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        val c0: GarbageEndBinding = binding!! as GarbageEndBinding
        c0.titleView.setText(R.string.atk)
        if (XXPermissions.isGranted(AppContext.get(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            // A missing extra gives 0, and any value under 1 shows the fixed message instead of a
            // size.
            val size = intent.getLongExtra("intent_trash_result_size", 0L)
            if (size < 1L) {
                c0.messageView.setText(R.string.aem)
            } else {
                // formatStat and key from toCacheStat are joined after the fixed text as "%s
                // %s%s", so no space separates them; Locale.ENGLISH keeps the number format the
                // same on every device locale.
                val toCacheStat = size.toCacheStat
                c0.messageView.text = String.format(
                    Locale.ENGLISH,
                    "%s %s%s",
                    getString(R.string.atc),
                    toCacheStat.formatStat,
                    toCacheStat.key
                )
            }
        } else {
            val content = getString(R.string.asj)
            val message = SpannableString(getString(R.string.asi, content))
            // The link text is searched for inside the formatted message; if a translation does
            // not contain it, indexOf gives -1 and the message is shown with no spans.
            val indexOf = message.indexOf(content)
            if (indexOf != -1) {
                val endIndex = indexOf + content.length
                val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.my))
                val underlineSpan = UnderlineSpan()
                val clickspan = CleanEndLinkSpan(this)
                // All three spans cover the same range; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
                // inserted at either edge outside them.
                message.setSpan(colorSpan, indexOf, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                message.setSpan(underlineSpan, indexOf, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                message.setSpan(clickspan, indexOf, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            c0.messageView.text = message
            // Without LinkMovementMethod, the click span would not receive taps.
            c0.messageView.movementMethod = LinkMovementMethod.getInstance()
        }
        c0.iconView.setImageResource(R.drawable.trash_result_done)
        c0.subtitleView.setText(R.string.ajw)
        c0.hintView.setText(R.string.aks)
        c0.btnHotNext.apply {
            setText(R.string.ago)
            click { finish() }
        }
    }

    override fun getPageTag(): String = nativeAdPlacement

    override fun getPageName(): String = insertAdPlacement
}
