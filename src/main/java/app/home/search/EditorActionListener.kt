/*
 * Turns the keyboard's Go action into a click on the bar's action button and returns true so the
 * editor skips default handling; other actions return false.
 */
package app.home.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.x.secret.browser.ui.home.widget.SearchInputBar

class EditorActionListener(
    private val searchBar: SearchInputBar
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var result: Boolean = false
        if (actionId == EditorInfo.IME_ACTION_GO) {
            searchBar.binding.btnAction.performClick()
            result = true
        }
        return result
    }
}
