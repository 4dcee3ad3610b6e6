package app.core3

import android.content.Context
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Whether the soft keyboard is on screen over this window. */
fun Window.isShowIme(): Boolean =
    ViewCompat.getRootWindowInsets(decorView)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false

/** Hides the soft keyboard of this window. */
fun Window.hideIme() {
    WindowInsetsControllerCompat(this, decorView).hide(WindowInsetsCompat.Type.ime())
}

/** Whether the soft keyboard is on screen for [view]'s window. */
fun isKeyboardShown(context: Context, view: View): Boolean =
    ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false

/** Hides the soft keyboard that [view] brought up. */
fun hideKeyboard(context: Context, view: View) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}
