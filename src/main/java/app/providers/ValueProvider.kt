package app.providers

import app.vip.BillingManager
import app.vip.PurchaseUpdateListener

/** Lazy initializer for a value its owner needs; kind 27: a BillingManager's purchase-update listener. */
class ValueProvider(private val owner: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        27 -> PurchaseUpdateListener(owner as BillingManager)
        else -> throw IllegalArgumentException("Unknown value kind $kind")
    }
}
