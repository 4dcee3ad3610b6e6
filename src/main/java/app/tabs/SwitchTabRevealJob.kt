package app.tabs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import kotlinx.coroutines.delay
import state.SwitchState
import kotlinx.coroutines.CoroutineScope

/**
 * Waits 100 ms, then returns without touching any views if the fragment was detached during the
 * pause.
 */
internal suspend fun SwitchTabFragment.runSwitchTabReveal() {
    // 等待一小段时间
    delay(100L)

    // 检查 Fragment 是否已分离
    if (isDetached) return

    applyState(SwitchState.SHOWN)

    // 计算目标位置
    val targetY = binding.topBar.y + com.blankj.utilcode.util.SizeUtils.dp2px(46f) + contentHeight / 2
    // 计算初始缩放比例
    var startScale = thumbWidth.toFloat() / screenWidth
    // 如果预览可见，执行动画
    if (binding.preview.isVisible) {
        // The preview's y runs from 0 to this offset from the root's centred position. The
        // animated and static paths compute the same end y.
        val endY = targetY -
                (binding.root.height - com.blankj.utilcode.util.SizeUtils.dp2px(56f)) / 2f
        val animator = ValueAnimator.ofFloat(0f, endY).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // Scale follows the same interpolated fraction as y, from 1 (the full page) down
                // to thumbWidth/screenWidth, the card's size the static path below sets, so the
                // page shrinks onto its card. For example, an end of 0.25 gives 0.625 at fraction 0.5.
                val currentScale = 1f - (1f - startScale) * animation.animatedFraction
                binding.preview.scaleX = currentScale
                binding.preview.scaleY = currentScale
                binding.preview.y = value
            }
            interpolator = DecelerateInterpolator()
            duration = 300L

            // onAnimationEnd also fires after a cancel, so scrolling is re-enabled and pageChanged
            // cleared either way.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.tabList.setCanScroll(true)
                    pageChanged = false
                    isTransitioning = false
                }
            })
        }
        animator.start()
        this.animator = animator
    } else {
        // 无动画，直接设置目标缩放
        binding.preview.scaleX = startScale
        binding.preview.scaleY = startScale
        binding.preview.y = targetY -
                (binding.root.height - com.blankj.utilcode.util.SizeUtils.dp2px(56f)) / 2f
        // Same end state the animated path's listener sets.
        binding.tabList.setCanScroll(true)
        pageChanged = false
        // The switcher takes taps again once sized and shown (updateLayout blocked them).
        isTransitioning = false
    }
}

/** The coroutine body that SwitchTabFragment starts with launch(block = SwitchTabRevealJob(this)). */
fun SwitchTabRevealJob(fragment: SwitchTabFragment): suspend CoroutineScope.() -> Unit = {
    fragment.runSwitchTabReveal()
}
