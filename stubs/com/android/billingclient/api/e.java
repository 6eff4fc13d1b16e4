/* Stand-in for Google Play Billing's BillingClientStateListener (obfuscated as e), which cannot be had here:
   a() = onBillingSetupFinished, b() = onBillingServiceDisconnected. */
package com.android.billingclient.api;

public interface e {
    void a(g billingResult);

    void b();
}
