package app.core

import app.lifecycle.ErrorDialog
import app.math2.MiscUtils
import android.app.Dialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * Waits one second before dismissing; runCatching swallows any exception from the dismiss steps.
 */
internal suspend fun dismissDialogDelayed(dialogRef: Ref.ObjectRef<ErrorDialog?>, onDismiss: (() -> Unit)?) {
    delay(1000)
    runCatching {
        MiscUtils.setEnabled(false)
        dialogRef.element?.dismiss()
        onDismiss?.invoke()
    }
}

/**
 * The coroutine body callers launch as DismissDialogDelayed(dialogRef, action[, null]): after one
 * second the back-ad flag is cleared, the dialog held in the Ref is dismissed and the action runs.
 */
fun DismissDialogDelayed(
    dialogRef: Ref.ObjectRef<*>,
    onDismiss: (() -> Unit)?,
    completion: Any? = null
): suspend CoroutineScope.() -> Unit = {
    delay(1000)
    runCatching {
        MiscUtils.setEnabled(false)
        (dialogRef.element as? Dialog)?.dismiss()
        onDismiss?.invoke()
    }
}
