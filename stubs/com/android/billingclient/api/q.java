/* Stand-in for Google Play Billing's QueryPurchasesParams (obfuscated as q), which cannot be had here:
   q.a() gives a builder; .b(productType), .a() builds. */
package com.android.billingclient.api;

public final class q {
    final String productType;

    private q(String productType) {
        this.productType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        private Builder() {
        }

        public Builder b(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * Play Billing throws here when no type is set.
         */
        public q a() {
            return new q(productType);
        }
    }
}
