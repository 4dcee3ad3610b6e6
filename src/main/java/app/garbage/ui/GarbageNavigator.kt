package app.garbage.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.files.GarbageItem
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import com.x.secret.browser.ui.garbage.ui.GarbageNextActivity
import com.x.secret.browser.ui.task.TaskActivity
import garbage.DebugFlags

/**
 * Opens the junk cleaner screens: the scan (GarbageActivity), the cleaning step
 * (GarbageNextActivity) and the process scan (TaskActivity).
 */
class GarbageNavigator(val kind: Int, val arity: Int) {

    companion object {
        /**
         * Opens the junk scan with its source; requestCode > 0 asks for a result. finishCurrent
         * closes the calling screen afterwards.
         */
        @JvmStatic
        fun open(activity: Activity, source: GarbageItem, finishCurrent: Boolean, requestCode: Int) {
            val intent = Intent(activity, GarbageActivity::class.java)
            intent.putExtra("ex_key_from", source.name)
            if (requestCode > 0 && !finishCurrent) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
            if (finishCurrent) {
                activity.finish()
            }
        }

        /** Opens the process (running apps) scan. */
        @JvmStatic
        fun openScan(context: Context, fromPush: Boolean) {
            val intent = Intent(context, TaskActivity::class.java)
            intent.putExtra("PUSH_TO", fromPush)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Hands the chosen paths to the cleaning step and opens it with the size to free.
         */
        @JvmStatic
        fun navigate(activity: Activity, paths: List<String>?, size: Long, excellentState: Boolean) {
            DebugFlags.pendingPaths = paths?.let { ArrayList(it) }
            val intent = Intent(activity, GarbageNextActivity::class.java)
            intent.putExtra("EXTRA_TRASH_SIZE", size)
            intent.putExtra("EXTRA_EXCELLENT_STATE", excellentState)
            activity.startActivity(intent)
        }
    }
}
