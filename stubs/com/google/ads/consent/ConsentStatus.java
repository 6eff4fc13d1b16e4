/* Stand-in for the Google Consent SDK's consent status, which cannot be had here. */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
