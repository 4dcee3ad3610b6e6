/*
 * Listens to ViewPager paging for one of two targets, chosen by type. Type 0 treats target as a
 * PageIndicatorView and mirrors scroll progress into it. Any other type treats it as a
 * SwitchTabFragment and acts once the pager settles. The fragment side reads pending flags held on
 * the fragment and clears the one it handles.
 */
package app.indicator

import android.graphics.Bitmap
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.tabs.SwitchTabAction
import app.tabs.TabSwitcherAdapter
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import kotlin.jvm.internal.Ref

internal class TabPageChangeListener(private val target: Any, private val type: Int) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
        when (type) {
            0 -> {}
            else -> {
                // Only the idle state (0 in ViewPager) goes on; dragging and settling states are
                // ignored.
                if (state != 0) return
                val vb = target as SwitchTabFragment
                // The flags are checked in this order, and only the first one set is handled and
                // cleared per idle event; any others wait for a later idle.
                if (vb.isPageChangePending) {
                    vb.isPageChangePending = false
                    // The position is boxed in an IntRef, and that same holder is passed on to
                    // SwitchTabAction.
                    val position = Ref.IntRef()
                    position.element = vb.binding.vp.getCurrentItem()
                    val adapter: PagerAdapter? = vb.binding.vp.getAdapter()
                    var srcBitmap: Bitmap? = null
                    val tsa = (if (adapter is TabSwitcherAdapter) adapter else null)
                    if (tsa != null) {
                        val tab = tsa.tabs.get(position.element)
                        // Without an adapter of that type or a tab at that index, srcBitmap stays
                        // null and no animation runs.
                        srcBitmap = tab?.let { vb.loadThumbnail(it) }
                    }
                    srcBitmap?.let { bitmap -> vb.animateThumbnailIn(bitmap, SwitchTabAction(vb, position, 1)) }
                } else if (vb.hasPendingFlag) {
                    vb.hasPendingFlag = false
                    val position = vb.binding.vp.getCurrentItem()
                    val adapter: PagerAdapter? = vb.binding.vp.getAdapter()
                    val tsa = (if (adapter is TabSwitcherAdapter) adapter else null)
                    tsa?.slideToTab(position)
                } else if (vb.pageChanged) {
                    vb.pageChanged = false
                    vb.binding.scrollBar.setVisibility(View.VISIBLE)
                    vb.binding.scrollBar.attachViewPager(
                        vb.binding.vp,
                        (vb.thumbWidth + vb.scrollOffset / 2),
                        vb.binding.vp.getCurrentItem()
                    )
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, progress: Float, positionOffsetPixels: Int) {
        when (type) {
            0 -> {
                val v = target as PageIndicatorView
                // The page index is wrapped into the indicator's range: position 7 with 5 items
                // gives 2. With 0 items it is 0, which avoids a division by zero.
                v.updateScrollPosition(progress, if (v.itemCount != 0) position % v.itemCount else 0)
                return
            }
            else -> {}
        }
    }

    override fun onPageSelected(position: Int) {
    }

}
