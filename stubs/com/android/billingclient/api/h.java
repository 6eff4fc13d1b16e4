/* Stand-in for Google Play Billing's ConsumeParams (obfuscated as h), which cannot be had here:
   h.b() gives a builder; .b(purchaseToken), .a() builds. */
package com.android.billingclient.api;

public final class h {
    final String purchaseToken;

    private h(String purchaseToken) {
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

        /**
         * Unlike Play Billing, builds even with no purchase token.
         */
        public h a() {
            return new h(purchaseToken);
        }
    }
}
