/*
 * After a 200 ms wait, shows the tab overlay and grows it from nothing to full size about its
 * centre over 300 ms; SwitchTabAnimationEndListener then hides it and removes the tab at index.
 */
package app.tabs

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.core.view.isVisible
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

suspend fun SwitchTabShowAnimationJob(
    fragment: SwitchTabFragment,
    deleteItem: ((Int) -> Unit)?,
    index: Ref.IntRef
) {

    delay(200)

    if (fragment.activity == null
        || fragment.activity?.isFinishing == true
        || fragment.activity?.isDestroyed == true) return

    fragment.binding.tabOverlay.root.isVisible = true
    // Scales 0 to 1 on both axes with pivots at 0.5 of the view's own size, so a 100×60 overlay
    // grows outward from the point (50, 30).
    val scaleAnimation = ScaleAnimation(
        0f,
        1.0f,
        0f,
        1.0f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    )
    scaleAnimation.duration = 300
    // The listener is attached before the animation starts, so its onAnimationEnd is the one that
    // runs.
    scaleAnimation.setAnimationListener(
        SwitchTabAnimationEndListener(
            fragment, deleteItem, index
        )
    )
    fragment.binding.tabOverlay.root.startAnimation(scaleAnimation)
}
