/* Stand-in for Google Play Billing's ProductDetails (obfuscated as k), which cannot be had here:
   b() = productId, a() = one-time offer (k.a, null for "subs"), d() = subscription offers
   (list of k.d, null for "inapp"). */
package com.android.billingclient.api;

import java.util.List;

public final class k {
    private final String productId;
    final String productType;
    private final a oneTimeOffer;
    private final List<d> subscriptionOffers;

    k(String productId, String productType, String formattedPrice) {
        this.productId = productId;
        this.productType = productType;
        if ("subs".equals(productType)) {
            this.oneTimeOffer = null;
            // One offer whose token is "offer-" plus the id; Play Billing's offer tokens are
            // opaque strings.
            this.subscriptionOffers = List.of(new d("offer-" + productId));
        } else {
            this.oneTimeOffer = new a(formattedPrice);
            this.subscriptionOffers = null;
        }
    }

    /** Product id. */
    public String b() {
        return productId;
    }

    /** One-time purchase offer; null for subscriptions. */
    public a a() {
        return oneTimeOffer;
    }

    /** Subscription offers; null for one-time products. */
    public List<d> d() {
        return subscriptionOffers;
    }

    /** OneTimePurchaseOfferDetails. */
    public static final class a {
        private final String formattedPrice;

        private a(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        /** Formatted price. */
        public String a() {
            return formattedPrice;
        }
    }

    /** SubscriptionOfferDetails. */
    public static final class d {
        private final String offerToken;

        private d(String offerToken) {
            this.offerToken = offerToken;
        }

        /** Offer token. */
        public String a() {
            return offerToken;
        }
    }
}
