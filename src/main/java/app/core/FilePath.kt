/*
 * Holds one path string, exposed to Java callers as a plain field.
 */
package app.core

class FilePath(
    @JvmField
    val path: String,
)
