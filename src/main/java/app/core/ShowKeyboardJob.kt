package app.core

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

/**
 * Delays 200ms then shows the soft keyboard for the given [view].
 */
suspend fun showKeyboard(context: Context, view: View) {
    // delay throws if the coroutine is cancelled, so the keyboard is not shown.
    delay(200L)
    (context.getSystemService(
        "input_method"
    ) as InputMethodManager).showSoftInput(view, 0)
}

/** The coroutine body callers launch as ShowKeyboardJob(context, view, null). */
fun ShowKeyboardJob(context: Context, view: View, completion: Any?): suspend CoroutineScope.() -> Unit = {
    showKeyboard(context, view)
}
