package app.vip

import app.api.PurchaseEvent
import app.purchase.PurchaseHelper
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Reports a purchase the backend accepted to the screens that wait for it. */
typealias PurchaseSuccessTask = PurchaseResultHandler

/**
 * Run on Main when the backend refused a stored purchase: the waiting screens are told, the
 * purchase stays stored for a later retry and the service is prompted.
 */
class PurchaseFailedTask(
    private val plan: PurchaseEvent?,
    private val state: PurchaseState?,
    val continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = PurchaseHelper.onPurchaseEvent(plan, state)
}
