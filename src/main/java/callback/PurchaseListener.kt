package callback

import app.vip.PurchaseState

/**
 * The purchase state handed along with a purchase: who waits for the result (target) and how it
 * is told (type 0: a BillingManager whose listeners are each told; other types: a VipActivity).
 */
abstract class PurchaseListener(@JvmField val target: Any?, @JvmField val type: Int) : PurchaseState
