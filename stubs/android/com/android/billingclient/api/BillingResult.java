// Stand-in for Play Billing (not served by any registry): connects, offers no product and answers unpaid;
// only a test's own BillingClient.setTestPurchase call may set a purchase.
package com.android.billingclient.api;

public final class BillingResult {

    /**
     * No debug message, unlike Play Billing's getDebugMessage.
     */
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
