package billing

import app.api.ActivityHolder
import app.purchase.PurchaseHelper
import app.vip.PurchaseState
import app.vip.RetryPurchaseJob
import app.vip.ServiceBootJob
import app.vip.ShowPopupIfPlansCoroutine
import app.util.CursorUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * The prompt PurchaseHelper.maybePrompt decided on: fetches the VIP status from the backend (force
 * stores a changed level), then offers the cached plans in the subscription pop-up unless one shows.
 */
suspend fun bootService(force: Boolean) {
    ServiceBootJob(force).run()
    if (!CursorUtil.isPopupShowing) ShowPopupIfPlansCoroutine(Ref.BooleanRef()).run()
}

/** Waits, then asks again whether the subscription prompt is due. */
suspend fun delayedSetup(delayMs: Long) {
    delay(delayMs)
    PurchaseHelper.maybePrompt(false, false)
}

/** Sends a stored purchase to the backend to be checked, telling state of the result. */
suspend fun retryPurchase(request: ActivityHolder, state: PurchaseState?) {
    RetryPurchaseJob(request, state).run()
}
