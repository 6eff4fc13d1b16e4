/* Stand-in for Play Core's tasks: called with the error of a task that failed. */
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
