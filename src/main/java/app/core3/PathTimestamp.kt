/*
 * Pairs a path string with a timestamp held as a Long.
 */
package app.core3

class PathTimestamp(
    val path: String,
    val timestamp: Long,
)
