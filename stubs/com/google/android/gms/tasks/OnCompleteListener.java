/* Stand-in for Google Play services' tasks: called once a task completes. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
