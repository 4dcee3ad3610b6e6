package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.context.AppContext
import com.x.secret.browser.R

/**
 * The clipboard helper the link and image sheets copy with (R8 had merged it into a
 * Kotlin-runtime class as `i`).
 */
object Clipboard {
    /** Puts the text on the clipboard and says so in a short toast. */
    @JvmStatic
    fun copy(text: String) {
        val clipboard = AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        Toasts.show(R.string.tips_copied)
    }
}
