/*
 * Button handler for in-page find: it hides the keyboard, then steps to the previous or next match
 * in the current tab's WebView, depending on the direction given at construction.
 */
package app.home.search

import android.content.Context
import android.view.View
import app.background.TabManager
import app.core3.hideKeyboard
import app.core3.isKeyboardShown
import com.x.secret.browser.ui.home.widget.SearchWebBar

// 0：查找上一个；其他：查找下一个
class WebFindListener(
    private val context: Context,
    private val searchBar: SearchWebBar,
    private val direction: Int
) : Function1<View, Unit> {

    override fun invoke(v: View) {
        when (direction) {
            0 -> {
                if (isKeyboardShown(context, searchBar.binding.edtContent)) {
                    hideKeyboard(context, searchBar.binding.edtContent)
                }
                // Stepping happens only while searchBar.action is non-null; a missing web host or
                // WebView also makes it a no-op.
                searchBar.action?.let {
                    TabManager.webHost?.webView?.findNext(false)
                }
            }

            else -> {
                // Any direction other than 0 searches forward.
                if (isKeyboardShown(context, searchBar.binding.edtContent)) {
                    hideKeyboard(context, searchBar.binding.edtContent)
                }
                searchBar.action?.let {
                    TabManager.webHost?.webView?.findNext(true)
                }
            }
        }
    }

}
