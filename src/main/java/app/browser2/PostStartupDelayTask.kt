/*
 * Suspends for three seconds without blocking the thread.
 */
package app.browser2

import kotlinx.coroutines.delay

class PostStartupDelayTask {
    suspend fun run() {
        delay(3000)
    }
}
