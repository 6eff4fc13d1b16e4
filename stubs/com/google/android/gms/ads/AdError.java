/* Stand-in for the Google Mobile Ads (AdMob) SDK's error type, which cannot be had here:
 * a message. */
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
