/*
 * Adapts a two-argument Kotlin function to a Java BiConsumer; every mode value calls the function
 * with the same arguments.
 */
package app.analytics

import java.util.function.BiConsumer

class Function2Consumer(
    private val function: (Any?, Any?) -> Unit,
    private val mode: Int,
) : BiConsumer<Any?, Any?> {
    override fun accept(u: Any?, v: Any?) {
        when (mode) {
            0 -> function.invoke(u, v)
            else -> function.invoke(u, v)
        }
    }
}
