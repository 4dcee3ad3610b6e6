package numbers

import kotlin.math.roundToInt

/**
 * Rounds a pixel or measurement value to the nearest whole number.
 */
object NumberRounder {
    @JvmStatic
    fun round(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun round(value: Double): Int = value.roundToInt()
}
