package app.tasks

import app.location2.LocationError
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Task completion callback chosen by [kind]: 3 runs the review-flow end action ([target] is a
 * () -> Unit) whatever the outcome; 5 answers a location-settings check ([target] is a
 * (available, LocationError) listener): available when the check succeeded.
 */
class CompleteListener<T>(val target: Any?, val kind: Int) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        when (kind) {
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val listener = target as (Any?, Any?) -> Unit
                listener.invoke(task.isSuccessful, LocationError.NONE)
            }
            else -> (target as () -> Any?).invoke()
        }
    }
}
