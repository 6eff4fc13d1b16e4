/* Stand-in for Google Play Billing's ConsumeResponseListener (obfuscated as i), which cannot be had here. */
package com.android.billingclient.api;

public interface i {
    void a(g billingResult, String purchaseToken);
}
