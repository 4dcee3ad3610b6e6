/*
 * Handles an upload result. Kind 0 runs the callback only for a code below 300 (200 yes, 404 no)
 * and always clears isRegistering. Other kinds run the callback unconditionally.
 */
package app.analytics

import app.core.HttpResult

internal class ResultCallback(
    private val kind: Int,
    private val callback: (() -> Unit)?,
) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                val result = obj as HttpResult
                if (result.code < 300) {
                    callback?.invoke()
                }
                AnalyticsReporter.isRegistering = false
            }
            else -> callback!!.invoke()
        }
    }
}
