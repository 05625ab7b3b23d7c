// Stand-in for Play Billing (not served by any registry): connects, offers no product and answers unpaid;
// only a test's own BillingClient.setTestPurchase call may set a purchase.
package com.android.billingclient.api;

public class Purchase {

    private final String purchaseToken;
    private final long purchaseTime = System.currentTimeMillis();
    boolean acknowledged;

    Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    // Only test purchases exist, and they are PURCHASED (1).
    public int getPurchaseState() {
        return 1;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getOrderId() {
        // Made from the token; Play Billing reads it from the purchase data.
        return "GPA.TEST-" + purchaseToken;
    }
}
