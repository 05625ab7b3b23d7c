// Stand-in for Play Billing (not served by any registry): connects, offers no product and answers unpaid;
// only a test's own BillingClient.setTestPurchase call may set a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingClient {

    private static Purchase testPurchase;
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    // Test only: from now on purchase queries and billing flows report one PURCHASED, not yet acknowledged
    // purchase with this token; null clears it. It is static, so a test that sets it clears it after.
    public static void setTestPurchase(String purchaseToken) {
        testPurchase = purchaseToken == null ? null : new Purchase(purchaseToken);
    }

    /**
     * The context is ignored here; Play Billing's builder keeps it for its connection.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    // Every answer comes at once, on the calling thread.
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(0));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        responseListener.onProductDetailsResponse(new BillingResult(0), new ArrayList<ProductDetails>());
    }

    // OK with the test purchase if one is set, else ITEM_UNAVAILABLE (4); the listener hears it too.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(testPurchase != null ? 0 : 4);
        listener.onPurchasesUpdated(result, testPurchase != null ? purchases() : null);
        return result;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(0), purchases());
    }

    // OK (and acknowledged) when a test purchase is set, else ITEM_NOT_OWNED (8).
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // params is never read: any token acknowledges the set test purchase, while Play Billing
        // acknowledges only the purchase with that token.
        if (testPurchase != null) {
            testPurchase.acknowledged = true;
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(testPurchase != null ? 0 : 8));
    }

    private static List<Purchase> purchases() {
        List<Purchase> purchases = new ArrayList<>();
        if (testPurchase != null) {
            purchases.add(testPurchase);
        }
        return purchases;
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A null listener is accepted, which Play Billing's build rejects; launchBillingFlow then
         * fails on it.
         */
        public BillingClient build() {
            return new BillingClient(listener) {
            };
        }
    }
}
