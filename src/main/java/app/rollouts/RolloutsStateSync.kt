/*
 * Converts the rollout assignments of a snapshot into stored form and replaces the store's
 * contents with them while holding a lock on the store. Only when that replacement reports a
 * change does it submit a background task that carries the store's new snapshot.
 */
package app.rollouts

import android.util.Log
import androidx.appcompat.widget.z3_2
import com.airbnb.lottie.f_2
import crashmetadata.RolloutAssignmentStore
import crashmetadata.StoredRolloutAssignment
import remoteconfig.RolloutAssignmentData
import remoteconfig.RolloutsSnapshot
import tasks.BackgroundWorker

class RolloutsStateSync(
    val userMetadata: z3_2,
) {

    fun updateRollouts(rolloutsState: RolloutsSnapshot) {
        val toDocumentKey = rolloutsState.rolloutAssignments.map {
            val assignment = it as RolloutAssignmentData
            val parameterValue = assignment.parameterValue
            StoredRolloutAssignment(
                assignment.rolloutId,
                assignment.parameterKey,
                // values are cut to at most 256 characters
                if (parameterValue.length > 256) parameterValue.substring(0, 256) else parameterValue,
                assignment.variantId,
                assignment.templateVersion,
            )
        }
        val library = userMetadata.f as RolloutAssignmentStore
        // Holding the lock keeps the replacement and the following snapshot together, so another
        // caller that locks the same store cannot change it between the two.
        synchronized(library) {
            val libraryVersion = library.replaceAll(toDocumentKey)
            if (libraryVersion) {
                val current = library.snapshot()
                (userMetadata.b as BackgroundWorker).submit(f_2(3, userMetadata, current))
            }
        }
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
    }
}
