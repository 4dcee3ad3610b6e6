/*
 * Adds the referenced size to the stored activity's running total; does nothing when no activity
 * is stored.
 */
package garbage

import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import kotlin.jvm.internal.Ref

class ScanSizeUpdater(private val sizeRef: Ref.LongRef) {

    suspend fun update() {
        val activity = (CleanerState.activity ?: return) as GarbageActivity
        activity.addToTotalSize(sizeRef.element)
    }

}
