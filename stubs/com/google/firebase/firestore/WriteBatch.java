/* Stand-in for Cloud Firestore's WriteBatch, which cannot be had here: writes applied all at once on commit(). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<FirebaseFirestore.Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /**
     * Cloud Firestore rejects a reference from a different Firestore instance, but this stub
     * queues the write without that check.
     */
    public synchronized WriteBatch set(DocumentReference documentRef, Map<String, Object> data) {
        checkOpen();
        writes.add(FirebaseFirestore.Write.set(documentRef, data));
        return this;
    }

    public synchronized WriteBatch delete(DocumentReference documentRef) {
        checkOpen();
        writes.add(FirebaseFirestore.Write.delete(documentRef));
        return this;
    }

    public Task<Void> commit() {
        List<FirebaseFirestore.Write> toApply;
        synchronized (this) {
            checkOpen();
            committed = true;
            toApply = new ArrayList<>(writes);
        }
        return firestore.commit(toApply);
    }

    private void checkOpen() {
        if (committed) {
            throw new IllegalStateException("A write batch cannot be used after commit()");
        }
    }
}
