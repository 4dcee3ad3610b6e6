/*
 * Runs one back or stop step on the task screen, chosen by kind. Kinds 0 and 2 show the back
 * interstitial and close the activity. Kinds 1 and 3 go through backHome with follow-up kinds 0
 * and 2. Other kinds show the stop interstitial and store its result in pendingFinish. backHome
 * tracks an event and requests the ad; while MiscUtils.enabled is set, it does nothing more.
 * Otherwise it either shows a dialog and schedules the follow-up through DismissDialogDelayed, or
 * runs the follow-up at once.
 */
package app.browser

import app.analytics.AnalyticsReporter
import app.ads2.AdManager
import app.core.DismissDialogDelayed
import app.lifecycle.ErrorDialog
import app.math2.MiscUtils
import app.coroutines.CoroutineScopes

import com.x.secret.browser.ui.task.TaskActivity

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class TaskBackAction(
    val activity: TaskActivity,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0, 2 -> {
                // This is skipped when the activity is already going away, so neither the ad nor a
                // second finish runs.
                if (!activity.isDestroyed && !activity.isFinishing) {
                    AdManager.showInsert(activity, "Ad_Process_Back_Insert")
                    activity.finish()
                }
            }
            1 -> {
                backHome(0)
            }
            3 -> {
                backHome(2)
            }
            else -> {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    activity.pendingFinish =
                        AdManager.showInsert(activity, "Ad_Process_Stop_Insert")
                }
            }
        }
    }

    // Shows the dialog when the ad call succeeded, otherwise runs the follow-up action at once
    private fun backHome(nextKind: Int) {
        AnalyticsReporter.trackEvent("XB_use_fun_process_backhome")
        val context = activity
        // The returned flag chooses between the dialog path and running the follow-up at once.
        var deviceId = AdManager.showInsert(context, "Ad_Process_Back_Insert", isBackPress = true)
        val action = TaskBackAction(activity, nextKind)
        // While the flag is set, a repeated press neither shows another dialog nor runs the
        // follow-up.
        if (!MiscUtils.enabled) {
            // This holder lets the delayed coroutine reach the dialog created here.
            val alertRef = Ref.ObjectRef<ErrorDialog?>()
            if (deviceId) {
                MiscUtils.enabled = true
                val fragment = ErrorDialog(context).apply { showError = false }
                alertRef.element = fragment
                try {
                    fragment.show()
                } catch (e: Throwable) {
                    // If show() throws, the flag is cleared so later presses are not blocked; the
                    // delayed job is still launched.
                    MiscUtils.enabled = false
                }
                CoroutineScopes.scope().launch(block = DismissDialogDelayed(alertRef, action, null) as suspend CoroutineScope.() -> Unit)
            } else {
                MiscUtils.enabled = false
                // With no dialog to wait for, the follow-up kind (0 or 2) runs right away and
                // closes the screen.
                action.invoke()
            }
        }
    }
}
