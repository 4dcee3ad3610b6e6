/*
 * Adapts a function to OnSuccessListener: for every tag value, the success result goes to callback
 * unchanged.
 */
package app.scan

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallback(val tag: Int, val callback: (Any?) -> Any?) :
    OnSuccessListener<Any?> {
    override fun onSuccess(it: Any?) {
        when (tag) {
            0 -> {
                callback(it)
            }

            else -> {
                callback(it)
            }
        }
    }
}
