package app.billing

import callback.PurchaseListener

/** The purchase state as the handlers read it: mode is the listener type. */
class PurchaseStateImpl(target: Any?, @JvmField val mode: Int) : PurchaseListener(target, mode)
