// Stand-in for Google Play Billing (com.android.billingclient, not served here): acknowledge answers.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
