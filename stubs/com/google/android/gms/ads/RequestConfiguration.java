/* Stand-in for the Google Mobile Ads (AdMob) SDK's request configuration, which cannot be
 * had here: it carries nothing. */
package com.google.android.gms.ads;

public class RequestConfiguration {

    private RequestConfiguration() {
    }

    public static class Builder {

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
