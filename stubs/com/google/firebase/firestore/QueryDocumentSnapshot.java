/* Stand-in for Cloud Firestore's QueryDocumentSnapshot, which cannot be had here: a document of a query result (always exists). */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
