/*
 * Stand-in for Play Core's tasks (com.google.android.play.core.tasks), which cannot be had here: the same
 * completable result as the Google Play services task stand-in, taking Play Core's own listener types.
 * Listeners run on the main looper.
 */
package com.google.android.play.core.tasks;

public class Task<TResult> extends com.google.android.gms.tasks.Task<TResult> {
    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        super.addOnSuccessListener(listener::onSuccess);
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        super.addOnCompleteListener(task -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        super.addOnFailureListener(listener::onFailure);
        return this;
    }
}
