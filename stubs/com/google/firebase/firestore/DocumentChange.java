/* Stand-in for Cloud Firestore's DocumentChange, which cannot be had here: one document added, modified or removed. */
package com.google.firebase.firestore;

public class DocumentChange {
    public enum Type {
        ADDED, MODIFIED, REMOVED
    }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    /** The document after the change; for REMOVED, its last data before removal. */
    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
