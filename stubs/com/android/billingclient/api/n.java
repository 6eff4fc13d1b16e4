/* Stand-in for Google Play Billing's PurchasesResponseListener (obfuscated as n), which cannot be had here. */
package com.android.billingclient.api;

import java.util.List;

public interface n {
    void a(g billingResult, List<Purchase> purchases);
}
