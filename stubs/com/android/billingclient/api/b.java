/* Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (obfuscated as b), which cannot be had here. */
package com.android.billingclient.api;

public interface b {
    void a(g billingResult);
}
