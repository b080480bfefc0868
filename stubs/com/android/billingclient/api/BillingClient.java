/*
 * Stand-in for Google Play Billing, which is not to be had here: only the members this app calls.
 * It answers unpaid: the billing service is unavailable, so setup and every request report
 * BILLING_UNAVAILABLE, it is never ready and it never reports a purchase. Answers arrive on the
 * main thread after the call returns.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    private static final BillingResult UNAVAILABLE = new BillingResult(
            BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void startConnection(final BillingClientStateListener listener) {
        answer(() -> listener.onBillingSetupFinished(UNAVAILABLE));
    }

    public boolean isReady() {
        return false;
    }

    public void endConnection() {
    }

    public BillingResult isFeatureSupported(String feature) {
        return UNAVAILABLE;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        answer(() -> listener.onQueryPurchasesResponse(UNAVAILABLE, new ArrayList<>()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        answer(() -> listener.onSkuDetailsResponse(UNAVAILABLE, null));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return UNAVAILABLE;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        answer(() -> listener.onAcknowledgePurchaseResponse(UNAVAILABLE));
    }

    public static class Builder {
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
