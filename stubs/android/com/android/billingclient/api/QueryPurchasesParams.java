// Stand-in for Play Billing (not served by any registry): connects, offers no product and answers unpaid;
// only a test's own BillingClient.setTestPurchase call may set a purchase.
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        /**
         * Dropped here; Play Billing's build throws without a product type.
         */
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
