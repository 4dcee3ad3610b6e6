package app.util

import android.content.Context
import androidx.annotation.StringRes
import app.core.showToastResId

/** Short toasts of a string resource (from the context given, else the application). */
object Toasts {
    @JvmStatic
    @JvmOverloads
    fun show(@StringRes messageId: Int, context: Context? = null) = showToastResId(messageId, context)
}
