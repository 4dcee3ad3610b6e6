/*
 * When the tab-switch animation ends, this hands the captured bitmap to MainActivity as its
 * background, shows it, runs the optional onShown callback and clears pageChanged, then frees the
 * fragment's cached thumbnails. The end handler does nothing if the fragment has no activity or
 * that activity is finishing or destroyed. The start, cancel and repeat callbacks are empty.
 */
package app.tabs

import android.animation.Animator
import android.graphics.Bitmap
import android.view.View
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment

class SwitchTabAnimatorListener(
    private val owner: SwitchTabFragment,
    private val bitmap: Bitmap,
    private val onShown: (() -> Unit)?
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        val activity = owner.activity ?: return
        if (activity.isDestroyed || activity.isFinishing) return
        val host = activity as MainActivity
        host.backgroundBitmap = bitmap
        host.binding.backgroundImage.setImageBitmap(bitmap)
        host.binding.backgroundImage.visibility = View.VISIBLE
        onShown?.invoke()
        owner.pageChanged = false
        // Recycle the cached tab thumbnails
        val thumbnails = owner.thumbnails
        // Any error while recycling or clearing is swallowed, so the background switch made above
        // stays in place.
        try {
            for (thumbnail in thumbnails.values) {
                if (thumbnail != null && !thumbnail.isRecycled) {
                    thumbnail.recycle()
                }
            }
            thumbnails.clear()
        } catch (e: Throwable) {
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
