/*
 * Holds a density and a font scale as an immutable value implementing Density.
 */
package app.density

data class DensityImpl(
    val density: Float,
    val fontScale: Float
) : Density
