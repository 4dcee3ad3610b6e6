package app.dispatch2

import app.core.KeyValueStore
import app.core.RemoteConfigLoader
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import support.AppUtils

/**
 * App part of SwitchDispatcher, which stays out as a library merge (README): the task listener that
 * keeps the push token (kinds 0 and 1), hands a remote-config fetch on (kinds 2 and 3), and keeps the
 * review info (any other kind).
 */
class TaskCompleteListener<T>(val kind: Int) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        when (kind) {
            0, 1 -> {
                // A failed token task is ignored, and nothing is stored.
                if (task.isSuccessful) {
                    val result = task.result as String?
                    KeyValueStore.putValue(result, "NEED_UP_FCM_TOKEN")
                    app.api.ApiHelpers.syncPushToken(result)
                }
            }
            // The task is passed on whether or not it succeeded.
            2, 3 -> @Suppress("UNCHECKED_CAST") RemoteConfigLoader.onFetchComplete(task as Task<Boolean>)
            else -> {
                // A failed task leaves the earlier reviewInfo in place.
                if (task.isSuccessful) {
                    AppUtils.reviewInfo = task.result as ReviewInfo?
                }
            }
        }
    }
}
