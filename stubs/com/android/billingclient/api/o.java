/* Stand-in for Google Play Billing's PurchasesUpdatedListener (obfuscated as o), which cannot be had here:
   told the outcome of a purchase flow. */
package com.android.billingclient.api;

import java.util.List;

@FunctionalInterface
public interface o {
    void onPurchasesUpdated(g billingResult, List<Purchase> purchases);
}
