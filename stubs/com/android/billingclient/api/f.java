/* Stand-in for Google Play Billing's BillingFlowParams (obfuscated as f), which cannot be had here:
   f.a() gives a builder; .b(List<f.b>) sets the products to buy, .a() builds.
   f.b is a ProductDetailsParams: f.b.a() gives a builder; .c(k) sets the product details,
   .b(offerToken) the subscription offer, .a() builds. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class f {
    final List<b> productDetailsParams;

    private f(List<b> productDetailsParams) {
        this.productDetailsParams = productDetailsParams;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private List<b> productDetailsParams = new ArrayList<>();

        private Builder() {
        }

        public Builder b(List<b> productDetailsParams) {
            this.productDetailsParams = new ArrayList<>(productDetailsParams);
            return this;
        }

        public f a() {
            return new f(productDetailsParams);
        }
    }

    public static final class b {
        final k productDetails;
        final String offerToken;

        private b(k productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private k productDetails;
            private String offerToken;

            private Builder() {
            }

            public Builder c(k productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder b(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            /**
             * No checks here; Play Billing throws when product details are missing, or a
             * subscription has no offer token.
             */
            public b a() {
                return new b(productDetails, offerToken);
            }
        }
    }
}
