package launcher

import android.app.Activity
import com.x.secret.browser.ui.task.TaskActivity
import com.x.secret.browser.ui.task.openTaskActivity

/**
 * Opens the phone booster, the feature behind the boost pushes (push type "4", INTENT_MODE 6).
 */
object FeatureLauncher {
    @JvmStatic
    fun open(activity: Activity, fromPush: Boolean) {
        TaskActivity.openTaskActivity(activity, fromPush)
    }
}
