/*
 * Stand-in for Cloud Firestore's Query, which cannot be had here: reads every document of one collection,
 * or (for a collection group) of every collection with a given id at any depth, in document-id order.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class Query {
    final FirebaseFirestore firestore;
    final String collectionPath;
    final String groupId;

    /** A query over one collection (groupId null) or over a collection group (collectionPath null). */
    Query(FirebaseFirestore firestore, String collectionPath, String groupId) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.groupId = groupId;
    }

    boolean matches(String path) {
        if (groupId == null) {
            return path.equals(collectionPath);
        }
        return path.equals(groupId) || path.endsWith("/" + groupId);
    }

    /**
     * Completes before returning, unlike Firestore, whose reads finish later.
     */
    public Task<QuerySnapshot> get() {
        return Task.forResult(firestore.read(this));
    }
}
