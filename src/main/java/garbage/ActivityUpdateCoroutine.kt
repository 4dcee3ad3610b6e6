/*
 * Forwards a scan size to the listener, cast to GarbageActivity; yields null when none is
 * registered.
 */
package garbage

import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import kotlin.jvm.internal.Ref

suspend fun updateActivitySize(size: Ref.LongRef): Unit? =
    CleanerState.listener?.let { (it as GarbageActivity).onScanSizeChanged(size.element) }
