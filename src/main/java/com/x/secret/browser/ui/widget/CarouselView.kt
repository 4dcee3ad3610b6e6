/*
 * Inflates a layout holding one image view into this LinearLayout and animates that image to show
 * a chosen entry from drawables. transitionTo picks and shows the drawable, then plays a 600 ms
 * slide-and-fade animator. It stores the animator in animator and attaches a CarouselPageListener
 * that gets the direction, this view and the chosen index. stop and cancelAnimator detach the
 * listeners and cancel that animator. binding is assigned in init and must exist before
 * transitionTo runs. Every step sits in a try/catch that swallows any Throwable, so a failed
 * inflate or animation leaves the view unchanged without an error.
 */
package com.x.secret.browser.ui.widget

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import app.download.ViewFinder
import app.popup2.CarouselPageListener
import app.ui.binding.TaggedViewBinding
import com.x.secret.browser.R
import kotlin.jvm.internal.Ref

class CarouselView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    lateinit var binding: TaggedViewBinding
    /**
     * Filled by callers; transitionTo only reads it and returns at once while it is empty.
     */
    val drawables = ArrayList<Drawable>()
    /**
     * Holds the animator started by the latest transitionTo call so cancelAnimator can reach it;
     * each call overwrites it.
     */
    var animator: ObjectAnimator? = null

    /** Stops the running transition. */
    fun stop() {
        cancelAnimator()
    }

    fun cancelAnimator() {
        this.animator?.apply {
            try {
                // Listeners are removed before cancel, so the CarouselPageListener gets no cancel
                // or end callback from this stop.
                removeAllUpdateListeners()
                removeAllListeners()
                if (isRunning || isStarted) {
                    cancel()
                }
            } catch (e: Throwable) {
            }
        }
    }

    fun transitionTo(index: Int, reverse: Boolean) {
        try {
            // The index lives in an IntRef so the same mutable cell can be handed to
            // CarouselPageListener.
            Ref.IntRef().let { currentIndex ->
                if (drawables.isEmpty()) return
                // Indexes past the end are clamped to the last drawable: with 3 drawables, index 7
                // becomes 2. A negative index makes the list access throw, and the outer catch
                // absorbs that.
                currentIndex.element = if (index >= drawables.size) drawables.size - 1 else index
                (this.binding.primaryView as AppCompatImageView)
                    .setImageDrawable(drawables[currentIndex.element])

                // reverse: slides in from the right while fading in; otherwise slides out to the left while fading out
                ObjectAnimator.ofPropertyValuesHolder(
                    this.binding.primaryView as AppCompatImageView,
                    PropertyValuesHolder.ofFloat(
                        "translationX",
                        if (reverse) 50.0F else 0.0F,
                        if (reverse) 0.0F else -50.0F
                    ),
                    PropertyValuesHolder.ofFloat(
                        "alpha",
                        if (reverse) 0.0F else 1.0F,
                        if (reverse) 1.0F else 0.0F
                    )
                ).apply {
                    // Stored before start so cancelAnimator can stop this animator while it is
                    // still running.
                    this@CarouselView.animator = this
                    addListener(CarouselPageListener(reverse, this@CarouselView, currentIndex))
                    interpolator = LinearInterpolator()
                    duration = 600L
                    start()
                }
            }
        } catch (e: Throwable) {
        }
    }

    init {
        try {
            LayoutInflater.from(context).inflate(R.layout.layout_carousel_view, this, false).apply {
                addView(this)
                // A missing image view throws here, the catch swallows it, and binding stays
                // unassigned.
                val imageView = ViewFinder.findChildViewById(R.id.carouselViewImage, this) as AppCompatImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + resources.getResourceName(R.id.carouselViewImage)
                    )
                this@CarouselView.binding =
                    TaggedViewBinding(this as RelativeLayout, imageView, 4)
            }
        } catch (e: Throwable) {
        }
    }
}
