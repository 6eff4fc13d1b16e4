/* Stand-in for Google Play Billing's BillingResult (obfuscated as g), which cannot be had here:
   a response code (0 OK, 1 USER_CANCELED, 4 ITEM_UNAVAILABLE, 7 ITEM_ALREADY_OWNED, 8 ITEM_NOT_OWNED)
   with a debug message. */
package com.android.billingclient.api;

public final class g {
    private final int responseCode;
    private final String debugMessage;

    g(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** Response code. */
    public int b() {
        return responseCode;
    }

    /** Debug message. */
    public String a() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
