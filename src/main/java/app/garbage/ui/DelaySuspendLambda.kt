/*
 * Suspends the caller for the given milliseconds through coroutine delay.
 */
package app.garbage.ui

import kotlinx.coroutines.delay

suspend fun delaySuspend(timeMillis: Long) = delay(timeMillis)
