package mathutils

/**
 * The interpolation step the lookup-table interpolator uses: (a - b) * fraction + c, i.e. with
 * b = c the value runs from b (fraction 0) to a (fraction 1).
 */
object MathUtils {
    @JvmStatic
    fun lerp(a: Float, b: Float, fraction: Float, c: Float): Float = (a - b) * fraction + c
}
