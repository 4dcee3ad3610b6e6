/*
 * A click handler whose behaviour is fixed by the constructor that built it: one opens a list
 * dialog, the other runs the bar's cancel or search action.
 */
package app.home.search

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ui.callbacks.ViewCallbackLambda
import app.core.showToastResId
import app.core3.hideKeyboard
import app.core3.isKeyboardShown
import app.dialog.ListDialogFragment
import com.x.secret.browser.R
import com.x.secret.browser.ui.home.widget.SearchInputBar

// 0：弹出列表对话框；1：处理输入框的操作按钮
class SearchBarClickListener private constructor(
    private val mode: Int,
    private val context: Context,
    private val searchBar: SearchInputBar
) : Function1<View, Unit> {

    /**
     * Parameter order alone selects the mode: (context, searchBar) gives mode 0, (searchBar,
     * context) gives mode 1.
     */
    constructor(context: Context, searchBar: SearchInputBar) : this(0, context, searchBar)

    constructor(searchBar: SearchInputBar, context: Context) : this(1, context, searchBar)

    override fun invoke(v: View) {
        when (mode) {
            0 -> {
                // Throws ClassCastException if context is not a FragmentActivity.
                val activity = context as FragmentActivity
                val dialog = ListDialogFragment()
                dialog.callback = ViewCallbackLambda(17, searchBar, dialog)
                dialog.showDialog(activity.supportFragmentManager)
            }

            else -> {
                // 0：取消；1、2：搜索
                when (searchBar.action) {
                    // Action values other than 0, 1 and 2 match no branch, so the click does
                    // nothing.
                    0 -> {
                        if (isKeyboardShown(context, searchBar.binding.etSearch)) {
                            hideKeyboard(context, searchBar.binding.etSearch)
                        }
                        // onCancel and onSearch are nullable; when null, the click only hides the
                        // keyboard.
                        searchBar.onCancel?.invoke()
                    }

                    1, 2 -> {
                        // Whitespace-only text such as "   " counts as blank, so a toast is shown
                        // and onSearch is not called.
                        if (searchBar.binding.etSearch.text.isBlank()) {
                            showToastResId(R.string.read_sec)
                        } else {
                            if (isKeyboardShown(context, searchBar.binding.etSearch)) {
                                hideKeyboard(context, searchBar.binding.etSearch)
                            }
                            // Trimmed before handing over, so "  abc " reaches onSearch as "abc".
                            val query = searchBar.binding.etSearch.text.toString().trim()
                            searchBar.onSearch?.invoke(query)
                        }
                    }
                }
            }
        }
    }

}
