/*
 * Suspending shorthand that runs CleanerState.scan with false and returns its result.
 */
package garbage

suspend fun scanGarbage(): Any? = CleanerState.scan(false)
