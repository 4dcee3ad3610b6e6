package app.garbage.ui

import androidx.appcompat.app.AppCompatActivity
import app.core.KeyValueStore
import app.files.GarbageItem
import storage.BrowserDB2

/** 垃圾清理：条件完成动作 */
class ConditionalFinishAction(
    val activity: AppCompatActivity,
    val item: GarbageItem,
    val enabled: Boolean,
    val finishAfter: Boolean
) : () -> Unit {
    override fun invoke() {
        // Needs both the enabled flag and the stored "DPLK" switch, which defaults to false;
        // otherwise nothing happens.
        if (enabled && KeyValueStore.getBoolean("DPLK", false)) {
            BrowserDB2.deleteGarbageItem(activity, item)
            if (finishAfter) {
                activity.finish()
            }
        }
    }
}
