/* Stand-in for the Google Mobile Ads (AdMob) SDK's load error, which cannot be had here. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
