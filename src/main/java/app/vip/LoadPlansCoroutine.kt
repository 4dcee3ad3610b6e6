/*
 * Reads the cached plan list for the subscription dialog and picks a default plan. It then hands
 * off to PlanTextUpdateCoroutine on the main thread, or dismisses the dialog there when the list
 * is missing or empty.
 */
package app.vip

import app.core.KeyValueStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPlansCoroutine(private val dialog: SubscriptionDialog) {

    suspend fun run() {
        val plans = KeyValueStore.getObject("qwfioiuftggs", PlanListTypeToken()) ?: emptyList()
        if (plans.isEmpty()) {
            withContext(Dispatchers.Main) { dialog.dismiss() }
            return
        }
        // The first plan with recommend 1 wins, then the first 12-month plan, then the first plan.
        // For example, [monthType 1, monthType 12] with no recommend picks the second.
        dialog.selectedPlan = plans.find { it.recommend == 1 }
            ?: plans.find { it.monthType == 12 }
            ?: plans.firstOrNull()
        if (dialog.selectedPlan == null) {
            withContext(Dispatchers.Main) { dialog.dismiss() }
            return
        }
        withContext(Dispatchers.Main) {
            PlanTextUpdateCoroutine(dialog, plans).run()
        }
    }
}
