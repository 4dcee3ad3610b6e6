/*
 * Keeps the search tab's k view above the soft keyboard. KeyboardUtils passes the keyboard height
 * to onSoftInputChanged, and the view's bottom padding is set to that height or reset to zero.
 */
package app.tabs

import com.blankj.utilcode.util.KeyboardUtils
import com.x.secret.browser.ui.home.tabs.SearchTabFragment

class SearchPaddingListener (private val child: SearchTabFragment, private val mode: Int) :
    KeyboardUtils.OnSoftInputChangedListener {
    override fun onSoftInputChanged(height: Int) {
        // Both mode branches run the same steps, so mode does not change the result.
        when (mode) {
            0 -> {
                // A height of 300 gives a bottom padding of 300, and a height of zero or less
                // clears it.
                if (height > 0) {
                    child.binding.k.setPadding(0, 0, 0, height)
                    child.binding.k.requestLayout()
                } else {
                    child.binding.k.setPadding(0, 0, 0, 0)
                    child.binding.k.requestLayout()
                }
            }

            else -> {
                if (height > 0) {
                    child.binding.k.setPadding(0, 0, 0, height)
                    child.binding.k.requestLayout()
                } else {
                    child.binding.k.setPadding(0, 0, 0, 0)
                    child.binding.k.requestLayout()
                }
            }
        }
    }
}
