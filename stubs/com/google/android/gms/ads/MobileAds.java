/* Stand-in for the Google Mobile Ads (AdMob) SDK's entry point, which cannot be had here:
 * it takes the request configuration it is given. */
package com.google.android.gms.ads;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Ignored here; AdMob applies it to all later ad requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
