package app.pay

import app.purchase.PurchaseHelper

/**
 * The state of sending a stored purchase to the backend: [inProgress] while one is being sent in
 * this process, and [update], which prompts the service to refresh the paid state.
 */
object PayState {
    var inProgress: Boolean
        get() = PurchaseHelper.purchaseHandled
        set(value) { PurchaseHelper.purchaseHandled = value }

    /** Without [quiet], calls within 30 s of the last one are dropped; [force] also reaches paid users. */
    fun update(quiet: Boolean, force: Boolean) = PurchaseHelper.maybePrompt(quiet, force)
}
