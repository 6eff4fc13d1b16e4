/* Stand-in for Google Play Billing's ProductDetailsResponseListener (obfuscated as l), which cannot be had here. */
package com.android.billingclient.api;

import java.util.List;

public interface l {
    void a(g billingResult, List<k> productDetailsList);
}
