/*
 * Turns a run of text in GarbageEndActivity into an underlined yellow link. Tapping it asks for
 * storage permission for the CLEAN_END item, then passes the result to CleanupCallback if granted
 * or to ConditionalFinishAction if denied.
 */
package app.garbage.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.files.GarbageItem
import app.push.PermissionHelper
import com.x.secret.browser.R
import com.x.secret.browser.ui.garbage.ui.GarbageEndActivity

class CleanEndLinkSpan(val activity: GarbageEndActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        val targetActivity = activity
        val garbageItem: GarbageItem = GarbageItem.CLEAN_END
        // The flags passed here and on the next line are part of each callback's own constructor
        // contract.
        val granted: (Boolean) -> Unit = CleanupCallback(targetActivity, garbageItem, true)
        val denied: Function0<Unit> = ConditionalFinishAction(targetActivity, garbageItem, false, true)
        PermissionHelper.requestStoragePermission(targetActivity, granted, denied)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The super call sets the default link look first, so the underline and color below
        // replace it.
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        ds.color = ContextCompat.getColor(activity, R.color.yellow)
    }
}
