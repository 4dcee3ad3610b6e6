/*
 * Passes the referenced size to the stored activity's addToTotalSize when an activity is set.
 */
package garbage

import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import kotlin.jvm.internal.Ref

class TotalSizeUpdater(private val sizeRef: Ref.LongRef) {

    suspend fun update() {
        ((CleanerState.activity ?: return) as GarbageActivity)
            .addToTotalSize(sizeRef.element)
    }

}
