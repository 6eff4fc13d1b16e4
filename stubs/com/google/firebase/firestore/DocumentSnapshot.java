/*
 * Stand-in for Cloud Firestore's DocumentSnapshot, which cannot be had here: the id and fields of one
 * document as read from the in-memory database (no fields when the document does not exist).
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** A fresh copy of the fields, in their stored order; null when the document does not exist. */
    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.copyFields(data);
    }
}
