/*
 * Callback that takes a Boolean result and ignores it. On every call it opens the item through
 * GarbageNavigator with false and 0. It then finishes the activity when finishOnSuccess is true.
 */
package app.garbage.ui

import androidx.appcompat.app.AppCompatActivity
import app.files.GarbageItem
import app.garbage.ui.GarbageNavigator

/** 垃圾清理：执行清理回调 */
class CleanupCallback(
    val activity: AppCompatActivity,
    val item: GarbageItem,
    val finishOnSuccess: Boolean
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        GarbageNavigator.open(activity, item, false, 0)
        if (finishOnSuccess) {
            activity.finish()
        }
    }
}
