/*
 * Waits 150 ms, then slides two views horizontally together with one shared TranslateAnimation. It
 * hands the cleanup and onComplete to TabSwitchAnimationListener. When the activity is gone, no
 * animation starts and onComplete is not called.
 */
package app.tabs

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * Tab 切换动画协程
 *
 * @param fragment SwitchTabFragment 实例
 * @param slideDirection true = 向左滑动，false = 向右滑动
 * @param imageView1 第一个视图
 * @param imageView2 第二个视图
 * @param onComplete 动画完成后的回调
 */
suspend fun TabSwitchAnimationCoroutine(
    fragment: SwitchTabFragment,
    slideDirection: Ref.BooleanRef,
    imageView1: Ref.ObjectRef<View>,
    imageView2: Ref.ObjectRef<View>,
    onComplete: () -> Unit,
) {
    delay(150)

    val activity = fragment.activity
    val screenWidth = fragment.screenWidth
    // Fraction of each view's own width. For example, screenWidth 1080 and thumbWidth 540 give 540
    // / 2 * 3 / 2 / 1080 = 0.375, so slideDistance is 0.625.
    val margin = (screenWidth - fragment.thumbWidth).toFloat() / 2.0f * 3 / 2 / screenWidth
    val slideDistance = 1.0f - margin

    if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
        // A true flag slides left with a negative offset; false slides right.
        val direction = if (slideDirection.element) -slideDistance else slideDistance

        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,       // fromX
            Animation.RELATIVE_TO_SELF, direction,  // toX
            Animation.RELATIVE_TO_SELF, 0.0f,       // fromY
            Animation.RELATIVE_TO_SELF, 0.0f        // toY
        )
        animation.duration = 300L
        // The view stays at its end offset until TabSwitchAnimationListener clears the animation.
        animation.fillAfter = true  // 动画结束后保持目标位置

        imageView1.element?.startAnimation(animation)
        imageView2.element?.startAnimation(animation)

        // Both views share this one Animation object, so the single listener set here serves both.
        animation.setAnimationListener(
            TabSwitchAnimationListener(fragment, imageView1, imageView2, onComplete)
        )
    }
}
