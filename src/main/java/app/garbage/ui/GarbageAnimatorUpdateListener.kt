/*
 * Drives two kinds of per-frame updates on GarbageNextActivity, chosen by mode. Mode 0 treats each
 * animated value as a color and paints both the status bar and the content layout with it. Any
 * other mode counts the shown size down from totalSize to zero as the animation runs, writing the
 * number and its unit into sizeText and unitText.
 */
package app.garbage.ui

import app.ui.binding.GarbageNextBinding
import android.animation.ValueAnimator
import app.bridge.ViewExtensions
import app.bridge.formatSize
import com.x.secret.browser.ui.garbage.ui.GarbageNextActivity
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import app.util.CursorUtil

class GarbageAnimatorUpdateListener(
    val activity: GarbageNextActivity,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val targetActivity = activity
                // The animator must produce Int values in this mode; anything else fails this
                // cast.
                val colorValue = animation.animatedValue as Int
                CursorUtil.setStatusBarColor(targetActivity.window, colorValue)
                (targetActivity.binding as GarbageNextBinding).contentLayout.setBackgroundColor(colorValue)
            }
            else -> {
                val targetActivity = activity
                // Remaining size shrinks with the fraction: for a totalSize of 1000 and a fraction
                // of 0.25 this gives 750.
                val remaining: Long = ((1 - animation.animatedFraction) * targetActivity.totalSize).toLong()
                val sizeValue = ViewExtensions.formatSize(remaining)
                // formatSize splits the byte count into a scaled number (ratio) and its unit label
                // (key).
                val value = sizeValue.ratio
                (targetActivity.binding as GarbageNextBinding).sizeText.text = try {
                    (if (value <= 0.0) {
                        // A value of zero or less shows as a whole number, for example "0" instead
                        // of "0.0".
                        DecimalFormat("0", DecimalFormatSymbols(Locale.ENGLISH))
                    } else {
                        // Other values keep one decimal, so 3.46 shows as "3.5"; English symbols
                        // keep the dot separator on every device locale.
                        DecimalFormat("0.0", DecimalFormatSymbols(Locale.ENGLISH))
                    }).format(value)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If formatting throws, the raw double is shown instead so the text still
                    // updates.
                    value.toString()
                }
                (targetActivity.binding as GarbageNextBinding).unitText.text = sizeValue.key
            }
        }
    }
}
