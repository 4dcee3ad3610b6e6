package animation

/** Blends two ARGB colours channel by channel: [fraction] 0 gives [startColor], 1 gives [endColor]. */
object ColorEvaluator {
    @JvmStatic
    fun evaluate(fraction: Float, startColor: Int, endColor: Int): Int {
        fun blend(shift: Int): Int {
            val start = (startColor shr shift) and 0xff
            val end = (endColor shr shift) and 0xff
            return ((start + (end - start) * fraction).toInt() and 0xff) shl shift
        }
        return blend(24) or blend(16) or blend(8) or blend(0)
    }
}
