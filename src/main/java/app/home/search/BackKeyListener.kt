/*
 * Handles key events on the search content bar: a released Back key hides the soft keyboard if it
 * is open, clears focus from the input field and consumes the event, while a released Enter key
 * only hides the keyboard and lets the event continue.
 */
package app.home.search

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.View
import app.core3.hideIme
import app.core3.isShowIme
import com.x.secret.browser.ui.home.widget.SearchContentBar

class BackKeyListener(
    private val context: Context,
    private val searchBar: SearchContentBar
) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event == null)
            return false
        // Only ACTION_UP is consumed; the matching ACTION_DOWN and all other keys fall through to
        // return false.
        if (event.keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_UP
        ) {
            (context as? Activity)?.let { activity ->
                if (activity.window.isShowIme()) {
                    activity.window.hideIme()
                }
            }
            searchBar.binding.etContent.clearFocus()
            return true
        }
        if (event.keyCode == KeyEvent.KEYCODE_ENTER &&
            event.action == KeyEvent.ACTION_UP
        ) {
            (context as? Activity)?.let { activity ->
                if (activity.window.isShowIme()) {
                    activity.window.hideIme()
                }
            }
        }
        return false
    }

}
