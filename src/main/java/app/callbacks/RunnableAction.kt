/*
 * Runs the stored action: kind 0 passes it to c0_2.a, kind 1 passes it to c0_2.c, and every other
 * kind invokes it directly.
 */
package app.callbacks

import com.inmobi.media.c0_2

class RunnableAction(
    private val kind: Int,
    private val action: () -> Unit,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> c0_2.a(action)
            1 -> c0_2.c(action)
            2 -> action()
            3 -> action()
            4 -> action()
            else -> action()
        }
    }
}
