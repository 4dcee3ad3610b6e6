package app.util

import java.util.Random

/**
 * Picks random indexes, e.g. which placeholder icon a site without its own icon shows.
 */
object RandomIndexGenerator {
    /** The shared source of random numbers. */
    @JvmField
    val generator = Random()

    @JvmStatic
    val instance: RandomIndexGenerator
        get() = this

    @JvmStatic
    val Default: RandomIndexGenerator
        get() = this

    /** A random index in 0 until [bound]. */
    @JvmStatic
    fun randomIndex(bound: Int): Int = generator.nextInt(bound)

    /** Same as randomIndex. */
    fun nextIndex(bound: Int): Int = randomIndex(bound)

    /** A random number in [from] until [until], e.g. a delay in milliseconds. */
    fun nextLong(from: Long, until: Long): Long = from + (generator.nextDouble() * (until - from)).toLong()
}
