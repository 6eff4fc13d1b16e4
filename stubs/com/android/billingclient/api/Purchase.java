/* Stand-in for Google Play Billing's Purchase, which cannot be had here:
   b() = products, c() = purchase state (1 = PURCHASED), d() = purchase token, e() = quantity,
   g() = acknowledged. A snapshot: the store hands out new objects when a purchase changes. */
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final List<String> products;
    final String productType;
    private final String purchaseToken;
    private final boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken, boolean acknowledged) {
        this.products = List.of(productId);
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    /** Product ids. */
    public List<String> b() {
        return products;
    }

    /** Purchase state: always PURCHASED (1) in this store. */
    public int c() {
        // Play Billing's Purchase can also report a pending state.
        return 1;
    }

    /** Purchase token. */
    public String d() {
        return purchaseToken;
    }

    /** Quantity. */
    public int e() {
        return 1;
    }

    /** Whether the purchase has been acknowledged. */
    public boolean g() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase{products=" + products + ", type=" + productType + ", token=" + purchaseToken
                + ", acknowledged=" + acknowledged + "}";
    }
}
