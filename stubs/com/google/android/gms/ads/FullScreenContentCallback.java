/* Stand-in for the Google Mobile Ads (AdMob) SDK's full-screen ad callback, which cannot be
 * had here. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
