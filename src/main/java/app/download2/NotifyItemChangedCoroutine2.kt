/*
 * Redraws the adapter row at the position the IntRef holds when called.
 */
package app.download2

import kotlin.jvm.internal.Ref

suspend fun notifyItemChangedLater(recyclerViewAdapter: DownloadAdapter2, itemIndex: Ref.IntRef) {
    recyclerViewAdapter.notifyItemChanged(itemIndex.element)
}
