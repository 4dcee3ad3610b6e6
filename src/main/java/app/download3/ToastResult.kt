/*
 * Shows one of two string resources, picked by the shared boolean that DeleteDownload sets from
 * its disk deletion result.
 */
package app.download3

import app.core.showToastResId
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class ToastResult(val resultRef: Ref.BooleanRef) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (resultRef.element) {
            showToastResId(2131821212)
        } else {
            showToastResId(2131821211)
        }
    }
}
