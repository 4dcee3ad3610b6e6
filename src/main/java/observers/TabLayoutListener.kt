package observers

import android.view.ViewTreeObserver
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment

/**
 * Layout listener of the tab switcher's pager: once the pager has been laid out, the switcher
 * sizes its thumbnails (updateLayout does that only once, when the pager has a height).
 */
class TabLayoutListener(private val fragment: SwitchTabFragment, private val kind: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        fragment.updateLayout()
    }
}
