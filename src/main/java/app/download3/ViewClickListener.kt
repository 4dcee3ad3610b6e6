/*
 * Handles the download dialog's click and event callbacks, chosen by kind: kinds 0 to 3 treat the
 * argument as a clicked View, and any other kind treats it as a TaskEvent. Kinds 0 and 2 start the
 * download and log a different click label when the dialog reports clicks. Kind 1 opens
 * VipActivity, and kind 3 opens a rename dialog for the current name. A TaskEvent refreshes the
 * dialog only when its id matches the dialog's current id and the activity is still alive.
 */
package app.download3

import app.analytics.AnalyticsReporter
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.x.secret.browser.ui.vip.VipActivity
import events.TaskEvent
import kotlin.jvm.internal.Ref
import rename.RenameListener
import util.FileNames

class ViewClickListener(
    val downloadDialog: DownloadDialog,
    val kind: Int
) : (Any?) -> Unit {
    fun onClick(view: View) {
        when (kind) {
            0 -> {
                if (this.downloadDialog.reportClicks) {
                    AnalyticsReporter.log("download_button_click", "casual")
                }
                this.downloadDialog.startDownload()
            }
            1 -> {
                val vipIntent = Intent(this.downloadDialog.requireContext(), VipActivity::class.java)
                vipIntent.putExtra("VIP_FROM", 2)
                this.downloadDialog.startActivity(vipIntent)
            }
            2 -> {
                if (this.downloadDialog.reportClicks) {
                    AnalyticsReporter.log("download_button_click", "Free")
                }
                this.downloadDialog.startDownload()
            }
            else -> {
                // The name goes into an ObjectRef that RenameListener receives along with the
                // suffix.
                val nameRef = Ref.ObjectRef<Any?>()
                val editName = this.downloadDialog.requireBinding().tvName.text.toString()
                nameRef.element = editName
                val suffix = FileNames.extension(editName)
                // If extension gives "mp4" for "clip.mp4", dotIndex is 4 and the base is "clip".
                // An empty suffix, or a last match at index 0 or 1, keeps the
                // whole name.
                val dotIndex = (nameRef.element as CharSequence).lastIndexOf(suffix, (nameRef.element as CharSequence).length, false) - 1
                val baseName = if (suffix.isNotEmpty() && dotIndex > 0) {
                    (nameRef.element as String).substring(0, dotIndex)
                } else nameRef.element
                val currentActivity: FragmentActivity? = this.downloadDialog.activity
                // Nothing is shown if the dialog is no longer attached to an activity.
                if (currentActivity != null) {
                    val renameDialog = EditDialogFragment()
                    renameDialog.setEditContent(baseName as String, RenameListener(suffix, nameRef, this.downloadDialog, 2))
                    renameDialog.show(currentActivity.supportFragmentManager)
                }
            }
        }
    }

    override fun invoke(value: Any?) {
        when (kind) {
            0, 1, 2, 3 -> onClick(value as View)
            else -> {
                val event = value as TaskEvent
                val activity: Activity? = this.downloadDialog.activity
                // Events for another task, or events arriving after the activity is finishing or
                // destroyed, are ignored.
                if (activity != null
                    && !activity.isDestroyed()
                    && !activity.isFinishing()
                    && event.id == this.downloadDialog.currentId) {
                    this.downloadDialog.refresh()
                }
            }
        }
    }
}
