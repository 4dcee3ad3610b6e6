/*
 * Shows the subscription popup only if a non-empty plan list is cached. The show is switched onto
 * the main thread.
 */
package app.vip

import app.core.KeyValueStore
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowPopupIfPlansCoroutine(private val shownRef: Ref.BooleanRef) {

    suspend fun run() {
        val plans = KeyValueStore.getObject("qwfioiuftggs", StartupPlanListToken())
        if ((plans ?: emptyList()).isEmpty()) return
        withContext(Dispatchers.Main) {
            ShowPopupCoroutine(shownRef).run()
        }
    }
}
