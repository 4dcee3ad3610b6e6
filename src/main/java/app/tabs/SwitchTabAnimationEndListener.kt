/*
 * Finishes the tab-switch overlay animation started by SwitchTabShowAnimationJob: when it ends,
 * hides the overlay, deletes the tab at the index held in the shared IntRef, and lets the view
 * pager scroll again.
 */
package app.tabs

import android.view.animation.Animation
import androidx.core.view.isVisible
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import kotlin.jvm.internal.Ref

class SwitchTabAnimationEndListener(
    private val fragment: SwitchTabFragment,
    private val deleteItem: ((Int) -> Unit)?,
    private val index: Ref.IntRef
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    /**
     * Does nothing if the activity is gone or closing, leaving isTransitioning and scrolling as
     * they were; the index is read only now, so changes made to it during the animation count.
     */
    override fun onAnimationEnd(animation: Animation?) {
        if (fragment.activity == null
            || fragment.activity?.isFinishing == true
            || fragment.activity?.isDestroyed == true) return

        fragment.binding.tabOverlay.root.isVisible = false
        deleteItem?.invoke(index.element)
        fragment.binding.viewPager.setCanScroll(true)
        fragment.isTransitioning = false
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
