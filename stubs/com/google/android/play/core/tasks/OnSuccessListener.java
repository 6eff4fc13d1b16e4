/* Stand-in for Play Core's tasks: called with the result of a task that succeeded. */
package com.google.android.play.core.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
