package app.compat

import android.view.View
import androidx.core.view.ViewCompat

/** Runs an action on the view's next animation frame after a delay (the item animators' chaining). */
object ViewPropertyRunner {
    @JvmStatic
    fun runAfter(view: View, action: Runnable, delayMillis: Long) {
        ViewCompat.postOnAnimationDelayed(view, action, delayMillis)
    }
}
