/*
 * No-argument action that opens the item through GarbageNavigator only when enabled is true and
 * the stored "DPLK" flag reads true. A missing key counts as false. When both hold, the activity
 * is finished afterwards if finishAfter is set.
 */
package app.garbage.ui

import androidx.appcompat.app.AppCompatActivity
import app.core.KeyValueStore
import app.files.GarbageItem
import app.garbage.ui.GarbageNavigator

/** 垃圾清理：条件完成动作 */
class ConditionalFinishAction(
    val activity: AppCompatActivity,
    val item: GarbageItem,
    val enabled: Boolean,
    val finishAfter: Boolean
) : () -> Unit {
    override fun invoke() {
        if (enabled && KeyValueStore.getBoolean("DPLK", false)) {
            GarbageNavigator.open(activity, item, false, 0)
            if (finishAfter) {
                activity.finish()
            }
        }
    }
}
