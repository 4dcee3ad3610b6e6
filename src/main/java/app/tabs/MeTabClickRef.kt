package app.tabs

import android.view.View
import com.x.secret.browser.ui.home.tabs.MeTabFragment

class MeTabClickRef(
    private val owner: Any?,
    private val type: Int
) : (View) -> Unit {

    /**
     * The type is ignored: every click goes to MeTabFragment.handleClick, and owner must be
     * that fragment.
     */
    override fun invoke(view: View) {
        (owner as MeTabFragment).handleClick(view)
    }

}
