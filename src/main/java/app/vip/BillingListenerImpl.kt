package app.vip

/** What a purchase screen is told by the billing: a payment went through, a subscription was made. */
abstract class BillingListenerImpl {
    open fun onPaySuspendLambda() {}

    open fun onSubSuccess(orderId: String?) {}
}
