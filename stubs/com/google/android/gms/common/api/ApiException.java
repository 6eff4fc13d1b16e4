/* Stand-in for Google Play services' ApiException, which cannot be had here: a call that failed with a status code. */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(int statusCode) {
        super(statusCode + ": ");
        this.status = new Status(statusCode);
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }

    public Status getStatus() {
        return status;
    }
}
