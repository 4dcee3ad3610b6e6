/*
 * Handles config request results in a way chosen by the type code. Type 0 flags failures on an
 * ActivityLifecycleCallback owner, forwards them, and ignores updates. Any other type reruns the
 * owner's config task when a changed key also has a local default.
 */
package app.sync2

import app.core.RemoteConfigLoader

import app.dispatch2.TaskCompleteListener

import config.ConfigListener
import config.ConfigTask
import config.ConfigUpdate
import config.RequestFailure

class ResultListener(
    val owner: Any?,
    val type: Int
) : ConfigListener
{

    override fun onFailure(error: RequestFailure) {
        when (type) {
            0 -> {
                val task = owner as ActivityLifecycleCallback
                // hasError is set while holding the owner's monitor, before the error is
                // forwarded.
                synchronized(task) {
                    task.hasError = true
                }
                task.notifyError(error)
            }
            else -> {
                error.cause.toString()
            }
        }
    }

    override fun onConfigUpdate(update: ConfigUpdate) {
        when (type) {
            0 -> return
            else -> {
                val updatedKeys = update.keys
                updatedKeys.toString()
                for (key in RemoteConfigLoader.defaults.keys) {
                    if (updatedKeys.contains(key)) {
                        // a known remote config key changed
                        (owner as ConfigTask).getTask()
                            .addOnCompleteListener(TaskCompleteListener(3))
                        // One matching key is enough, so at most one completion listener is
                        // attached per update.
                        break
                    }
                }
            }
        }
    }
}
