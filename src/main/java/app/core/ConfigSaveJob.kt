/*
 * Publishes a ConfigSaveRequest carrying the key and the ref's current value, keyed on the request
 * class name, and suspends while the emit runs.
 */
package app.core

import app.core3.ConfigSaveRequest
import kotlin.jvm.internal.Ref

suspend fun ConfigSaveJob(key: String, ref: Ref.ObjectRef<String?>) {
    // Only the ref's value at this moment is sent, so later writes to ref.element are not
    // included.
    FlowBus.emitToFlow(ConfigSaveRequest::class.java.name, ConfigSaveRequest(key, ref.element))
}
