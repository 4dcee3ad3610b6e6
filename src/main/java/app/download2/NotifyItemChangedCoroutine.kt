/*
 * Redraws the one adapter row at the position held in the reference.
 */
package app.download2

import kotlin.jvm.internal.Ref

internal fun NotifyItemChangedCoroutine(adapter: DownloadAdapter, position: Ref.IntRef) {
    adapter.notifyItemChanged(position.element)
}
