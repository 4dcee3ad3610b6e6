/*
 * Shows a long toast when the list in the first ref is non-empty; otherwise writes the text held
 * in the last ref into the dialog's name field.
 */
package app.download3

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class EmptyStateTask(
    val first: Ref.ObjectRef<*>,
    val downloadDialog: DownloadDialog,
    val last: Ref.ObjectRef<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if ((first.element as List<*>).isNotEmpty()) {
            com.blankj.utilcode.util.ToastUtils.showLong(2131821712)
        } else {
            this.downloadDialog.requireBinding().tvName.setText(last.element as CharSequence)
        }
    }
}
