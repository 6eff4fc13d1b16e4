/* Stand-in for Cloud Firestore's DocumentReference, which cannot be had here: a document of the in-memory database. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String collectionPath;
    final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    String path() {
        return collectionPath + "/" + id;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path() + "/" + FirebaseFirestore.checkId(collectionPath));
    }

    /** Replaces the document (creating it if missing). */
    public Task<Void> set(Map<String, Object> data) {
        return firestore.commit(List.of(FirebaseFirestore.Write.set(this, data)));
    }

    /** With SetOptions.merge(): merges the fields into the document, creating it if missing. */
    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        return firestore.commit(List.of(FirebaseFirestore.Write.merge(this, data)));
    }

    /** Merges the fields into an existing document; fails (NOT_FOUND) if the document is missing. */
    public Task<Void> update(Map<String, Object> data) {
        return firestore.commit(List.of(FirebaseFirestore.Write.update(this, data)));
    }

    /** Like update(Map) for one field; only one-segment field paths (top-level fields) are supported. */
    public Task<Void> update(FieldPath field, Object value) {
        if (field.segments.size() != 1) {
            throw new IllegalArgumentException("Only top-level field paths are supported here: " + field);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field.segments.get(0), value);
        return update(data);
    }

    /** Removes the document; succeeds also when it is missing. */
    public Task<Void> delete() {
        return firestore.commit(List.of(FirebaseFirestore.Write.delete(this)));
    }

    public Task<DocumentSnapshot> get() {
        return Task.forResult(firestore.read(this));
    }
}
