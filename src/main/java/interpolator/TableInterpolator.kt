/*
 * Maps an input fraction by linear interpolation between table entries spaced evenly from 0 to 1.
 * Inputs at or below 0 give 0 and inputs at or above 1 give 1, whatever the end entries hold; both
 * modes give the same result.
 */
package interpolator

import android.view.animation.Interpolator
import kotlin.math.min
import mathutils.MathUtils

/**
 * Interpolates linearly between evenly spaced table values.
 */
abstract class TableInterpolator(
    private val values: FloatArray,
    private val mode: Int
) : Interpolator {

    /**
     * Five entries give 0.25, with entry i sitting at input i * 0.25.
     */
    private val stepSize: Float = 1.0f / (values.size - 1)

    override fun getInterpolation(input: Float): Float {
        var result = 0f
        when (mode) {
            0 -> {
                if (input >= 1f) {
                    result = 1f
                } else if (!(input <= 0f)) {
                    // Capping at size - 2 keeps index + 1 in range: five entries and input 0.6
                    // give index 2 and fraction (0.6 - 0.5) / 0.25 = 0.4.
                    val index = min(((values.size - 1) * input).toInt(), values.size - 2)
                    val start = values[index]
                    result = MathUtils.lerp(values[index + 1], start, (input - index * stepSize) / stepSize, start)
                }
                return result
            }
            else -> {
                if (!(input <= 0f)) {
                    if (input >= 1f) {
                        result = 1f
                    } else {
                        var index = ((values.size - 1) * input).toInt()
                        val maxIndex = values.size - 2
                        if (index > maxIndex) {
                            index = maxIndex
                        }
                        val progress = (input - index * stepSize) / stepSize
                        val start = values[index]
                        index++
                        result = MathUtils.lerp(values[index], start, progress, start)
                    }
                }
                return result
            }
        }
    }
}
