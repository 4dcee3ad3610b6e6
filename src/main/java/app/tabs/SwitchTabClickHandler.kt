/*
 * Acts on the mode fixed at construction, and the click modes do nothing while
 * fragment.isTransitioning is set. Mode 2 hands a mode-1 handler to animateTabOpen, which later
 * calls it with a tab index to draw a placeholder preview. Mode 4 slides the visible pages up and
 * finishes through TabActionRunner(from 0). Modes 5 and 6 switch mode only from the matching
 * indicator position. captureTabPreview draws the placeholder into a bitmap and passes it to
 * animateThumbnailIn with the follow-up action for the mode.
 */
package app.tabs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.core.content.res.ResourcesCompat
import app.ui.binding.SwitchTabBinding
import com.x.secret.browser.R
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment

// Modes 2 to 6 handle clicks on the switch-tab screen; the other modes take a tab index and draw a placeholder preview.
class SwitchTabClickHandler(private val fragment: SwitchTabFragment, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            // p1 must be a Number, or the cast throws ClassCastException.
            0 -> captureTabPreview((p1 as Number).toInt())

            1 -> captureTabPreview((p1 as Number).toInt())
            2 -> {
                if (!fragment.isTransitioning) {
                    fragment.animateTabOpen(SwitchTabClickHandler(fragment, 1))
                }
            }

            3 -> {
                if (!fragment.isTransitioning) {
                    fragment.interceptBackPressed()
                }
            }

            4 -> {
                if (!fragment.isTransitioning) {
                    val fragBinding = (fragment.binding as SwitchTabBinding)
                    // An empty pager leaves the state untouched, so no transition starts.
                    if (fragBinding.tabPager.getAdapter()?.count == 0) return
                    val from = 0
                    val onSwitchModeFinish = TabActionRunner(fragment, from)
                    // Scrolling is disabled and the flag is set before the animation, so further
                    // taps are ignored while it runs.
                    fragBinding.tabPager.setCanScroll(false)
                    fragment.isTransitioning = true
                    val last: View? = fragBinding.tabPager.getChildAt(fragBinding.tabPager.getCurrentItem())
                    if (last != null) {
                        val next: View? = if (fragBinding.tabPager.childCount > (fragBinding.tabPager.currentItem + 1)) fragBinding.tabPager.getChildAt(fragBinding.tabPager.currentItem + 1) else null
                        val previous: View? = if (fragBinding.tabPager.currentItem > 0) fragBinding.tabPager.getChildAt(fragBinding.tabPager.currentItem - 1) else null
                        // The animation moves from 0 to -1 of the view's own height, which slides
                        // it fully upward, and fillAfter keeps it there.
                        val translate = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, -1F)
                        translate.duration = 300L
                        translate.fillAfter = true
                        translate.setAnimationListener(SwitchTabAnimationListener(fragment, onSwitchModeFinish, from))
                        last.startAnimation(translate)
                        // The same animation instance drives the current page and its neighbours,
                        // so they move together.
                        next?.startAnimation(translate)
                        previous?.startAnimation(translate)
                    }
                }
            }

            5 -> {
                if (!fragment.isTransitioning) {
                    val fragBinding = (fragment.binding as SwitchTabBinding)
                    // The indicator must sit exactly at x 0, the left half, for a switch to secret
                    // mode to start.
                    if (fragBinding.modeIndicator.x == 0f) {
                        fragment.switchMode(true, TabActionRunner(fragment, 1))
                    }
                }
            }

            6 -> {
                if (!fragment.isTransitioning) {
                    val fragBinding = (fragment.binding as SwitchTabBinding)
                    // The indicator must sit exactly at half the screen width for the switch back
                    // to start.
                    if (fragBinding.modeIndicator.x == (fragment.screenWidth / 2f)) {
                        fragment.switchMode(false, TabActionRunner(fragment, 3))
                    }
                }
            }

            else -> captureTabPreview((p1 as Number).toInt())
        }
    }

    private fun captureTabPreview(index: Int) {
        val maxWidth = fragment.screenWidth
        // Scales the content height to the screen width with integer division. Example: width
        // 1080, contentHeight 1800, thumbWidth 540 gives 3600. A thumbWidth of 0 throws
        // ArithmeticException.
        val thumbHeight = fragment.contentHeight * maxWidth / fragment.thumbWidth
        // createBitmap rejects non-positive sizes, so the preview is skipped in that case.
        if ((maxWidth > 0) && (thumbHeight > 0)) {
            val thumbBitmap = Bitmap.createBitmap(maxWidth, thumbHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(thumbBitmap)
            val drawable = ResourcesCompat.getDrawable(fragment.resources, R.drawable.home_content_placeholder, null)
            // The bounds repeat the bitmap size computed above, so the placeholder fills it.
            drawable?.setBounds(0, 0, fragment.screenWidth, fragment.contentHeight * fragment.screenWidth / fragment.thumbWidth)
            drawable?.draw(canvas)
            val onAnimFinish = when (mode) {
                0 -> SwitchTabAction2(fragment, index, 0)
                1 -> SwitchTabAction2(fragment, index, 1)
                else -> TabActionRunner(fragment, 6)
            }
            fragment.animateThumbnailIn(thumbBitmap, onAnimFinish)
        }
    }
}
