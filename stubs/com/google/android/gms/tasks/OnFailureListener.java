/* Stand-in for Google Play services' tasks: called with the error of a task that failed. */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
