/*
 * Handles sync screen actions and events by kind. 2 starts a sync with a spinning icon and a
 * disabled button, and 0 handles a SyncResultEvent by undoing that and toasting success or
 * failure. 1 finishes the activity, 3 goes back, 4 opens sync settings, 5 logs out, and any other
 * kind asks to confirm quitting. Every kind that touches the binding requires it to be non-null.
 */
package app.sync

import android.content.Intent
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.lifecycle.viewModelScope
import app.core.AuthSyncManager
import app.core.FlowBus
import app.core.showToastResId
import app.core3.ActivityFinishEvent
import app.core3.SettingsFragment
import app.core3.SyncResultEvent
import app.dialog.ConfirmDialog
import app.analytics.AnalyticsReporter
import com.x.secret.browser.R
import com.x.secret.browser.ui.login.SyncActivity
import com.x.secret.browser.ui.login.SyncSettingActivity
import kotlinx.coroutines.launch

class SyncClickListener(val activity: SyncActivity, val kind: Int) : ((Any?) -> Unit) {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A missing or non-event argument counts as failure, since only success == true
                // shows the completion toast.
                val event = p1 as? SyncResultEvent
                activity.binding!!.syncIcon.clearAnimation()
                activity.binding!!.syncButton.isEnabled = true
                if (event?.success == true) {
                    showToastResId(R.string.sync_completed_with, activity)
                } else {
                    showToastResId(R.string.sync_failed, activity)
                }
            }

            1 -> {
                activity.finish()
            }

            2 -> {
                activity.binding!!.syncButton.isEnabled = false
                // Rotates from 0 to 359 degrees around the icon's center once per second,
                // repeating until kind 0 clears it.
                val animation = RotateAnimation(
                    0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f
                )
                animation.duration = 1000L
                animation.repeatCount = Animation.INFINITE
                activity.binding!!.syncIcon.startAnimation(animation)
                // The button stays disabled until a SyncResultEvent arrives through the kind 0
                // listener.
                BrowserSyncManager.startSync()
            }

            3 -> {
                activity.onBackPressed()
            }

            4 -> {
                activity.startActivity(Intent(activity, SyncSettingActivity::class.java))
            }

            5 -> {
                val viewModel = activity.getViewModel()
                AnalyticsReporter.trackEvent("XB_Login_quit")
                // Logout order: the running sync job is cancelled and auth is cleared before the
                // coroutine calls launchSync and broadcasts the finish and settings events.
                BrowserSyncManager.syncJob?.cancel(null)
                AuthSyncManager.clearAuth()
                viewModel.viewModelScope.launch {
                    AuthSyncManager.launchSync()
                    // This ActivityFinishEvent reaches the kind 1 listener set up by
                    // runSyncFinish, which finishes this activity.
                    FlowBus.emitToFlow(
                        ActivityFinishEvent::class.java.name,
                        ActivityFinishEvent()
                    )
                    FlowBus.emitToFlow(
                        SettingsFragment::class.java.name,
                        SettingsFragment()
                    )
                }
            }

            else -> {
                ConfirmDialog().apply {
                    this.setTitleAndDesc(
                        this@SyncClickListener.activity.getString(R.string.quit),
                        this@SyncClickListener.activity.getString(R.string.quit_xbrowser_login)
                    )
                    this.setButtonTexts(
                        this@SyncClickListener.activity.getString(2131821329),
                        this@SyncClickListener.activity.getString(R.string.cancel)
                    )
                    // Confirming runs SyncActivityCallback with kind 1, while cancelling does nothing.
                    this.onConfirm = SyncActivityCallback(this@SyncClickListener.activity, 1)
                    this.onCancel = {}
                }.show(activity.supportFragmentManager)
            }
        }
    }
}
