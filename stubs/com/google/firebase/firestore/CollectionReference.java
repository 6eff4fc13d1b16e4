/* Stand-in for Cloud Firestore's CollectionReference, which cannot be had here: a collection of the in-memory database. */
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, null);
    }

    public String getPath() {
        return collectionPath;
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(firestore, collectionPath, FirebaseFirestore.checkId(documentId));
    }

    /**
     * Sends a first snapshot with every current document as ADDED, then one snapshot per write that
     * changes this collection, all on the main looper, until the registration is removed.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(collectionPath, listener);
    }
}
