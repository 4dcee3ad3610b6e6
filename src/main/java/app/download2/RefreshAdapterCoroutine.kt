/*
 * Calls notifyRangeChanged(0, item) on the fragment's content adapter; a null adapter makes this
 * do nothing.
 */
package app.download2

import app.core4.Countable
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlin.jvm.internal.Ref

internal fun RefreshAdapterCoroutine(fragment: DownloadTabFragment, item: Ref.ObjectRef<Countable>) {
    fragment.contentAdapter?.notifyRangeChanged(0, item.element)
}
