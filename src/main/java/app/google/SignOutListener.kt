package app.google

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import socialauth.LoginState

/**
 * Told when a Google sign-out finishes. Kind 0 (logout): the signed-out client is dropped from the
 * sign-in state, so the next sign-in builds a fresh one.
 */
class SignOutListener(
    val state: LoginState,
    val kind: Int,
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (kind == 0) {
            state.client = null
        }
    }
}
