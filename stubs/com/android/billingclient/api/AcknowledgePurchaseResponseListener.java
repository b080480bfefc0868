/* Stand-in for Google Play Billing, which is not to be had here; its rules are in BillingClient. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
