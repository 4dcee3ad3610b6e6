/*
 * Suspending shorthand that runs CleanerState.clean with a null first argument and false.
 */
package garbage

suspend fun cleanGarbage(): Any? = CleanerState.clean(null, false)
