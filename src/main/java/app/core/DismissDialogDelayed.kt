package app.core

import app.lifecycle.ErrorDialog
import app.math2.MiscUtils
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
