/* Stand-in for Google Play Billing's BillingClient (obfuscated as c), which cannot be had here:
   a small in-memory store shared by every client. Its catalogue is filled by addProduct; a purchase
   flow answers USER_CANCELED unless a test has called setBuyNextPurchase(true). Every listener is
   called on the main looper. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class c {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ERROR = 6;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private static final Object LOCK = new Object();
    /** Catalogue: product id -> details. */
    private static final Map<String, k> catalogue = new LinkedHashMap<>();
    /** Owned purchases (not consumed): token -> purchase. */
    private static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private static boolean buyNextPurchase;

    private final o purchasesListener;

    private c(o purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    // ---- test hooks ----

    /** Puts a product in the store's catalogue; productType is "inapp" or "subs". */
    public static void addProduct(String productId, String productType, String formattedPrice) {
        synchronized (LOCK) {
            catalogue.put(productId, new k(productId, productType, formattedPrice));
        }
    }

    /** When true, the next purchase flow buys; every flow uses the switch up, whatever it answers. */
    public static void setBuyNextPurchase(boolean buy) {
        synchronized (LOCK) {
            buyNextPurchase = buy;
        }
    }

    /** Empties the catalogue and the purchases and clears the buy flag. */
    public static void reset() {
        synchronized (LOCK) {
            catalogue.clear();
            purchases.clear();
            buyNextPurchase = false;
        }
    }

    // ---- client ----

    /** newBuilder. */
    public static Builder d(Context context) {
        // The context is ignored in this stub, unlike Google Play Billing, whose client needs it
        // to connect to the Play Store.
        return new Builder();
    }

    public static final class Builder {
        private o listener;

        private Builder() {
        }

        /** enablePendingPurchases. */
        public Builder b() {
            // Does nothing in this stub, and no purchase here is ever pending; in Google Play
            // Billing this call lets pending purchases be delivered.
            return this;
        }

        /** setListener. */
        public Builder c(o listener) {
            this.listener = listener;
            return this;
        }

        /** build. */
        public c a() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new c(listener);
        }
    }

    /** startConnection. */
    public void g(e listener) {
        // Always answers OK in this stub, while the real client connects to the Play Store and can
        // fail or be disconnected.
        post(() -> listener.a(result(OK, "")));
    }

    /** queryProductDetailsAsync. */
    public void e(p params, l listener) {
        List<k> found = new ArrayList<>();
        synchronized (LOCK) {
            for (p.b product : params.products) {
                k details = catalogue.get(product.productId);
                if (details != null && details.productType.equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        g result = found.isEmpty()
                ? result(ITEM_UNAVAILABLE, "None of the requested products is available.")
                : result(OK, "");
        post(() -> listener.a(result, found));
    }

    /** launchBillingFlow: the outcome goes to this client's purchases listener. */
    public g c(Activity activity, f params) {
        if (params.productDetailsParams.isEmpty() || params.productDetailsParams.get(0).productDetails == null) {
            return result(ERROR, "No product details given.");
        }
        k details = params.productDetailsParams.get(0).productDetails;
        g outcome;
        List<Purchase> bought = null;
        // Unlike Google Play Billing, no purchase screen is shown; the outcome comes only from
        // ownership and the buy switch.
        synchronized (LOCK) {
            if (ownedToken(details.b()) != null) {
                outcome = result(ITEM_ALREADY_OWNED, "Item already owned.");
            } else if (buyNextPurchase) {
                Purchase purchase = new Purchase(details.b(), details.productType,
                        UUID.randomUUID().toString(), false);
                purchases.put(purchase.d(), purchase);
                bought = List.of(purchase);
                outcome = result(OK, "");
            } else {
                outcome = result(USER_CANCELED, "User canceled.");
            }
            buyNextPurchase = false;
        }
        List<Purchase> delivered = bought;
        post(() -> purchasesListener.onPurchasesUpdated(outcome, delivered));
        return result(OK, "");
    }

    /** queryPurchasesAsync: owned purchases of the asked product type. */
    public void f(q params, n listener) {
        List<Purchase> owned = new ArrayList<>();
        synchronized (LOCK) {
            for (Purchase purchase : purchases.values()) {
                if (purchase.productType.equals(params.productType)) {
                    owned.add(purchase);
                }
            }
        }
        post(() -> listener.a(result(OK, ""), owned));
    }

    /** acknowledgePurchase. */
    public void a(a params, b listener) {
        g outcome;
        synchronized (LOCK) {
            Purchase purchase = purchases.get(params.purchaseToken);
            if (purchase == null) {
                outcome = result(ITEM_NOT_OWNED, "Unknown purchase token.");
            } else {
                purchases.put(purchase.d(),
                        new Purchase(purchase.b().get(0), purchase.productType, purchase.d(), true));
                outcome = result(OK, "");
            }
        }
        post(() -> listener.a(outcome));
    }

    /** consumeAsync. */
    public void b(h params, i listener) {
        g outcome;
        synchronized (LOCK) {
            outcome = purchases.remove(params.purchaseToken) != null
                    ? result(OK, "")
                    : result(ITEM_NOT_OWNED, "Unknown purchase token.");
        }
        post(() -> listener.a(outcome, params.purchaseToken));
    }

    private static String ownedToken(String productId) {
        for (Purchase purchase : purchases.values()) {
            if (purchase.b().get(0).equals(productId)) {
                return purchase.d();
            }
        }
        return null;
    }

    private static g result(int code, String message) {
        return new g(code, message);
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
