/* Stand-in for Google Play Billing's AcknowledgePurchaseParams (obfuscated as a), which cannot be had here:
   a.b() gives a builder; .b(purchaseToken), .a() builds. */
package com.android.billingclient.api;

public final class a {
    final String purchaseToken;

    private a(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public a a() {
            // No token check here, unlike Play Billing, which throws.
            return new a(purchaseToken);
        }
    }
}
