/* Stand-in for the Google Consent SDK's consent information, which cannot be had here:
 * no server is asked; the request counts as in the EEA only under the EEA debug geography,
 * the status is whatever setConsentStatus last set (UNKNOWN at first), and callbacks run on
 * the main looper. */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {

    private static ConsentInformation instance;

    private final List<String> testDevices = new ArrayList<>();
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
    }

    public void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    public void setDebugGeography(DebugGeography geography) {
        debugGeography = geography;
    }

    public void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // No server call: reports the stored status, while the Consent SDK fetches it for the
        // publisher ids.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(consentStatus));
    }

    ConsentStatus currentStatus() {
        return consentStatus;
    }

    /** Test hook: drops the shared instance, so the next getInstance starts afresh. */
    public static synchronized void reset() {
        instance = null;
    }
}
