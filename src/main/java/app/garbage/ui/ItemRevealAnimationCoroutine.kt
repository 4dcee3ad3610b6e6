/*
 * Slides the view at index in from the right, across its own width, after a delay of index × 150
 * ms so that items appear one after another. For example, index 3 starts at 450 ms and runs for
 * durations[index].
 */
package app.garbage.ui

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import kotlinx.coroutines.delay

suspend fun revealItem(
    index: Int,
    durations: Array<Long>,
    layouts: Array<out View>
) {
    // index must be valid in both durations and layouts; the view stays hidden until the delay
    // ends.
    delay((index * 150L))
    val animation: Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF,
        1.0f,
        Animation.RELATIVE_TO_SELF,
        0.0f,
        Animation.RELATIVE_TO_SELF,
        0.0f,
        Animation.RELATIVE_TO_SELF,
        0.0f
    )
    animation.duration = durations[index]
    // fillAfter keeps the view at its end position once the animation finishes.
    animation.fillAfter = true
    animation.fillBefore = true
    layouts[index].visibility = View.VISIBLE
    layouts[index].startAnimation(animation)
}
