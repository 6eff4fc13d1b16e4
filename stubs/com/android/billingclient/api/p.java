/* Stand-in for Google Play Billing's QueryProductDetailsParams (obfuscated as p), which cannot be had here:
   p.a() gives a builder; .b(List<p.b>) sets the products, .a() builds.
   p.b is a Product: p.b.a() gives a builder; .b(productId), .c(productType "inapp"/"subs"), .a() builds. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class p {
    final List<b> products;

    private p(List<b> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private List<b> products = new ArrayList<>();

        private Builder() {
        }

        /**
         * Takes any list here; Play Billing rejects an empty list or mixed product types.
         */
        public Builder b(List<b> products) {
            this.products = new ArrayList<>(products);
            return this;
        }

        public p a() {
            return new p(products);
        }
    }

    public static final class b {
        final String productId;
        final String productType;

        private b(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            private Builder() {
            }

            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder c(String productType) {
                this.productType = productType;
                return this;
            }

            public b a() {
                return new b(productId, productType);
            }
        }
    }
}
