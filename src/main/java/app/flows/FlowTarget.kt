package app.flows

import app.sync.LoginViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Error handlers of request flows. Kind 2, the sign-in request: the error is printed and the
 * sign-in screen told that it failed (its loading dialog closes).
 */
class FlowTarget(
    private val target: Any?,
    private val extra: Any?,
    private val kind: Int
) : suspend (FlowCollector<Nothing>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Nothing>, error: Throwable) {
        when (kind) {
            2 -> {
                error.printStackTrace()
                (target as LoginViewModel).onResult?.invoke(false)
            }
            else -> throw IllegalArgumentException("Unknown flow kind $kind")
        }
    }
}
