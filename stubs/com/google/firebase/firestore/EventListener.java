/* Stand-in for Cloud Firestore's EventListener, which cannot be had here: receives snapshots (or an error). */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
