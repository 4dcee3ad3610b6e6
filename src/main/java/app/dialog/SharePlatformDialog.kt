/*
 * Sheet shown for a named platform. It shows that platform's icon and title, an optional message,
 * an OK button that hands the dialog to onSelected, and a toggle row backed by a stored boolean.
 * The binding is built by hand from message_sheet_login, and initViews does all the wiring, so
 * bindData stays empty. CursorUtil.isShowingSheet is raised in initViews and lowered in
 * onDestroyView, marking the time this sheet's view exists, and dismissal calls
 * DisplayHelpers.onLinkDialogDismissed.
 */
package app.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.x.secret.browser.R
import app.analytics.AnalyticsReporter
import app.bridge.setClickListener
import app.core.KeyValueStore
import app.util.CursorUtil
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.SharePlatformBinding
import app.download.ViewFinder
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.imageview.ShapeableImageView

class SharePlatformDialog : BaseDialogFragment<SharePlatformBinding, ViewModelHolder>() {

    /**
     * The platform name chooses the icon and fills the title; null or empty leaves both as laid
     * out.
     */
    var platform: String? = null
    var message: String? = null
    /**
     * Receives this dialog before it is dismissed, so the callee can read platform and message.
     */
    var onSelected: ((SharePlatformDialog) -> Unit)? = null

    override fun createViewModel() = ViewModelProvider(this).get(ViewModelHolder::class.java)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SharePlatformBinding {
        // Inflated with no parent, so the root's layout_ attributes are not applied; the cast
        // below expects a LinearLayoutCompat root.
        val root = inflater.inflate(R.layout.message_sheet_login, null, false)
        // Tracks the view looked up last, so a missing one can be reported by name
        var missingId = R.id.btn_ok
        val okBt = ViewFinder.findChild(R.id.btn_ok, root) as AppCompatTextView?
        if (okBt != null) {
            missingId = R.id.iv_icon
            val iconIv = ViewFinder.findChild(R.id.iv_icon, root) as ShapeableImageView?
            if (iconIv != null) {
                missingId = R.id.iv_select
                val selectIv = ViewFinder.findChild(R.id.iv_select, root) as AppCompatImageView?
                if (selectIv != null) {
                    missingId = R.id.ll_show_next_time
                    val showNextTimeLl = ViewFinder.findChild(R.id.ll_show_next_time, root) as LinearLayoutCompat?
                    if (showNextTimeLl != null) {
                        missingId = R.id.tv_desc
                        val descTv = ViewFinder.findChild(R.id.tv_desc, root) as AppCompatTextView?
                        if (descTv != null) {
                            missingId = R.id.tv_title
                            val titleTv = ViewFinder.findChild(R.id.tv_title, root) as AppCompatTextView?
                            if (titleTv != null) {
                                return SharePlatformBinding(
                                    root as LinearLayoutCompat, okBt, iconIv, selectIv, showNextTimeLl, descTv,
                                    titleTv
                                )
                            }
                        }
                    }
                }
            }
        }
        // Example: if the OK button, icon and select views were found but ll_show_next_time is
        // missing, the exception names ll_show_next_time.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindData() {
    }

    override fun initViews() {
        CursorUtil.isShowingSheet = true
        val platform = this.platform
        if (!platform.isNullOrEmpty()) {
            // Any other name falls back to ic_lock, so the title still uses the name while the
            // icon is generic.
            val logoRes = when (platform) {
                "TikTok" -> R.mipmap.ic_tiktok
                "Facebook" -> R.drawable.ic_facebook_app_logo
                "Twitter" -> R.mipmap.ic_twitter_f_512
                "Instagram" -> R.drawable.ic_instagram_app_logo
                else -> R.drawable.ic_lock
            }
            binding.ivIcon.setImageResource(logoRes)
            binding.tvTitle.text = getString(R.string.login_page_title, platform)
        }

        message?.let { binding.tvDesc.text = it }

        binding.btnOk.setClickListener {
            onSelected?.invoke(this)
            dismiss()
        }

        // The selection mark is the inverse of the stored flag, which defaults to true, so with
        // nothing stored the mark starts unselected.
        binding.ivSelect.isSelected = !KeyValueStore.getBoolean("wejHZcFGkt", true)

        binding.llShowNextTime.setClickListener {
            binding.ivSelect.isSelected = !binding.ivSelect.isSelected
            // Reported "on" when the mark is cleared, which is also when true is stored below; the
            // stored value is always the inverse of the new selection.
            AnalyticsReporter.trackEventWithArg("XB_Settings_auto", if (!binding.ivSelect.isSelected) "on" else "off")
            KeyValueStore.putValue(!binding.ivSelect.isSelected, "wejHZcFGkt")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CursorUtil.isShowingSheet = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        app.util.DisplayHelpers.onLinkDialogDismissed()
    }
}
