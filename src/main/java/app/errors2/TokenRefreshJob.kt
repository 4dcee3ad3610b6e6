/*
 * While the scope stays active, requests the FCM token every thirty minutes and passes the result
 * to a TaskCompleteListener.
 */
package app.errors2

import app.dispatch2.TaskCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Schedules the FCM token refresh request on a repeating delayed loop.
object TokenRefreshJob {

    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            // Waiting comes first, so the first request happens thirty minutes after the call.
            delay(TimeUnit.MINUTES.toMillis(30L))
            // Exceptions from the request are caught here, so one failure does not end the loop.
            runCatching {
                (FirebaseMessaging.getInstance()?.token as Task<Any?>?)?.addOnCompleteListener(
                        TaskCompleteListener(1)
                )
            }
        }
    }
}
