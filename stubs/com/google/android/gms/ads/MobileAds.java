/* Stand-in for the Google Mobile Ads (AdMob) SDK's entry point, which cannot be had here:
 * it only keeps the request configuration it is given. */
package com.google.android.gms.ads;

public final class MobileAds {

    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** Test hook: forgets the request configuration. */
    public static void reset() {
        requestConfiguration = null;
    }
}
