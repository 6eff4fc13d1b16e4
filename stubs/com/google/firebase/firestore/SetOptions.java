/* Stand-in for Cloud Firestore's SetOptions, which cannot be had here: asks set() to merge instead of replace. */
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
