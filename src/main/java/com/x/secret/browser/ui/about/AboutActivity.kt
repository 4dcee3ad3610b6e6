/*
 * Builds and sets up an about screen. createBinding inflates a layout and checks for six child
 * views by id in a fixed order. If any is missing it throws, naming the first one not found;
 * otherwise it wraps the root and two text views in an AboutBinding. initViews lets the content
 * draw under a transparent status bar, shows a fixed version label and builds a policy line with
 * two colored, clickable ranges. initData attaches the back-button handler. Both later methods
 * cast boundBinding!! to AboutBinding, so they throw if it is null or of another binding type.
 */
package com.x.secret.browser.ui.about

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import app.action.ActionSpan
import app.action.LinkAction
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.BaseActivity
import app.lifecycle.ViewModelHolder
import app.push2.PushNotifier2
import app.ui.binding.AboutBinding
import app.ui.click.SwitchClickListener
import app.util.CursorUtil
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R
import com.x.secret.browser.ui.widget.CommonTitleBar
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import androidx.viewbinding.ViewBinding

class AboutActivity : BaseActivity<ViewBinding, ViewModel>() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    @JvmField
    var pageState = DEFAULT_STATE

    /**
     * ViewModelProvider(this) scopes the ViewModelHolder to this activity, so the same instance is
     * returned across configuration changes; callers see it only as a plain ViewModel.
     */
    override fun createViewModel(): ViewModel = ViewModelProvider(this)[ViewModelHolder::class.java]

    override fun createBinding(): ViewBinding {
        // Inflating with a null parent and attachToRoot false returns a detached view, and the
        // root's layout params are not applied.
        val view = layoutInflater.inflate(2131558428, null, false)
        val layout = view as ConstraintLayout
        // id always holds the id being looked up, so after an early return@run it names the
        // missing view for the message below.
        var id = 2131362956
        // 依次查找必需的子 View，缺少任意一个都抛出异常
        run {
            // The image, title bar, first text view and stub are only checked for presence and are
            // not kept. A view that exists but has another type throws ClassCastException from the
            // cast, not the missing-view error.
            ViewBindings.findChildViewById<View>(view, id) as ShapeableImageView? ?: return@run
            id = 2131363825
            ViewBindings.findChildViewById<View>(view, id) as CommonTitleBar? ?: return@run
            id = 2131363860
            ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: return@run
            id = 2131363861
            val versionText = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: return@run
            id = 2131363997
            val policyText = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: return@run
            id = 2131364182
            ViewBindings.findChildViewById<View>(view, id) as ViewStub? ?: return@run
            // The ConstraintLayout is passed twice, in the first two argument positions, followed
            // by versionText and policyText.
            return AboutBinding(layout, layout, versionText, policyText)
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        val b = boundBinding!! as AboutBinding
        // The top padding equals the status bar height, so content drawn under the bar by the
        // flags below is pushed clear of it.
        val statusBarHeight = CursorUtil.statusBarHeight()
        b.rootView.setPadding(0, statusBarHeight, 0, 0)
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        // The second argument is true exactly when PushNotifier2.isDarkMode() is false.
        CursorUtil.setLightStatusBar(window, PushNotifier2.isDarkMode().not())
        b.versionText.text = "v1.7.0"
        // 设置可点击 TextView
        b.policyText.movementMethod = LinkMovementMethod.getInstance()
        val userAgreement = getString(R.string.user_agreement)
        val privacy = getString(R.string.privacy)
        val and = getString(R.string.and)

        // Example: with the strings "Terms", "and" and "Privacy", fullText is "Terms and Privacy".
        // The first span covers 0 to 5 and the second covers 10 to 17.
        val fullText = "$userAgreement $and $privacy"
        val spannable = SpannableString(fullText).apply {
            // 链接部分
            val linePotUrl = getString(R.string.user_agreement)
            val privacytUrl = getString(R.string.privacy)
            val start1 = fullText.indexOf(userAgreement)
            // fullText begins with userAgreement, so start1 is 0 here and end1 equals
            // userAgreement.length.
            if (start1 != -1) {
                val end1 = start1 + userAgreement.length
                // Two spans share each range, one for color and one for the action.
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the range.
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            this@AboutActivity,
                            R.color.link,
                        )
                    ),
                    start1, end1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ActionSpan(
                        LinkAction(
                            this@AboutActivity,
                            linePotUrl,
                            0
                        )
                    ), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // indexOf returns the first match, so if the privacy text also occurs earlier in
            // fullText, both spans land on that earlier occurrence.
            val start2 = fullText.indexOf(privacy)
            if (start2 != -1) {
                val end2 = start2 + privacy.length
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            this@AboutActivity,
                            R.color.link,
                        )
                    ),
                    start2, end2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // This action differs from the first only in its string and its last argument,
                // which is 1 here and 0 above.
                setSpan(
                    ActionSpan(
                        LinkAction(
                            this@AboutActivity,
                            privacytUrl,
                            1
                        )
                    ), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // 显示到 TextView
        b.policyText.text = spannable
    }

    override fun initData(data: Bundle?) {
        val b = boundBinding!! as AboutBinding
        // Only the back button is wired here; what a click does is decided by SwitchClickListener
        // with the constant 6.
        b.backButton.setOnClickListener(SwitchClickListener(this, 6))
    }

}
