/*
 * Stand-in for Cloud Firestore's FirebaseFirestore, which cannot be had here: a small in-memory database
 * of collections and documents (collection/doc/collection/doc... paths), shared by getInstance().
 * Writes are applied at once, under one lock; tasks complete right away and snapshot listeners
 * are called on the main looper. Documents are listed in document-id order. As in Firestore, whole
 * numbers are stored as Long and Float as Double; a Map key given to update() names a top-level field.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Object lock = new Object();
    /** Collection path -> (document id -> fields). Stored field maps are never changed in place. */
    private final TreeMap<String, TreeMap<String, Map<String, Object>>> collections = new TreeMap<>();
    /** Collection path -> its snapshot listeners. */
    private final Map<String, List<Registration>> listeners = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        // No FirebaseApp.initializeApp() call is needed first in this stub, unlike Firestore,
        // whose getInstance() throws IllegalStateException when no default app is initialized.
        return INSTANCE;
    }

    /** Test hook: clears all data of the shared instance and drops all its snapshot listeners. */
    public static void reset() {
        synchronized (INSTANCE.lock) {
            INSTANCE.collections.clear();
            for (List<Registration> list : INSTANCE.listeners.values()) {
                for (Registration registration : list) {
                    registration.active = false;
                }
            }
            INSTANCE.listeners.clear();
        }
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, checkId(collectionPath));
    }

    public Query collectionGroup(String collectionId) {
        return new Query(this, null, checkId(collectionId));
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    static String checkId(String id) {
        // Any id containing "/" is rejected in this stub, so collection("users/u1/posts") throws
        // here, unlike Firestore, which accepts a slash-separated path to a nested collection or
        // document.
        if (id == null || id.isEmpty() || id.contains("/")) {
            throw new IllegalArgumentException("Invalid collection or document id: " + id);
        }
        return id;
    }

    // ---- reading ----

    DocumentSnapshot read(DocumentReference ref) {
        synchronized (lock) {
            return new DocumentSnapshot(ref.id, stored(ref.collectionPath, ref.id));
        }
    }

    QuerySnapshot read(Query query) {
        synchronized (lock) {
            List<QueryDocumentSnapshot> documents = new ArrayList<>();
            for (Map.Entry<String, TreeMap<String, Map<String, Object>>> collection : collections.entrySet()) {
                if (query.matches(collection.getKey())) {
                    documents.addAll(documentsOf(collection.getValue()));
                }
            }
            return allAdded(documents);
        }
    }

    private Map<String, Object> stored(String collectionPath, String id) {
        TreeMap<String, Map<String, Object>> documents = collections.get(collectionPath);
        return documents == null ? null : documents.get(id);
    }

    private static List<QueryDocumentSnapshot> documentsOf(TreeMap<String, Map<String, Object>> documents) {
        List<QueryDocumentSnapshot> list = new ArrayList<>();
        if (documents != null) {
            for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                list.add(new QueryDocumentSnapshot(document.getKey(), document.getValue()));
            }
        }
        return list;
    }

    private static QuerySnapshot allAdded(List<QueryDocumentSnapshot> documents) {
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
        }
        return new QuerySnapshot(documents, changes);
    }

    // ---- writing ----

    /** One pending write: set (replace), merge, update (document must exist) or delete. */
    static final class Write {
        enum Kind { SET, MERGE, UPDATE, DELETE }

        final DocumentReference ref;
        final Kind kind;
        final Map<String, Object> fields;

        private Write(DocumentReference ref, Kind kind, Map<String, Object> data) {
            if (ref == null) {
                throw new IllegalArgumentException("Document reference cannot be null");
            }
            this.ref = ref;
            this.kind = kind;
            if (kind == Kind.DELETE) {
                this.fields = null;
                return;
            }
            if (data == null) {
                throw new IllegalArgumentException("Document data cannot be null");
            }
            this.fields = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (entry.getKey() == null || entry.getKey().isEmpty()) {
                    throw new IllegalArgumentException("Field names cannot be null or empty");
                }
                if (kind == Kind.SET && FieldValue.isDelete(entry.getValue())) {
                    throw new IllegalArgumentException(
                            "FieldValue.delete() can only be used with update() or set() with SetOptions.merge()");
                }
                fields.put(entry.getKey(), copyValue(entry.getValue()));
            }
        }

        static Write set(DocumentReference ref, Map<String, Object> data) {
            return new Write(ref, Kind.SET, data);
        }

        static Write merge(DocumentReference ref, Map<String, Object> data) {
            return new Write(ref, Kind.MERGE, data);
        }

        static Write update(DocumentReference ref, Map<String, Object> data) {
            return new Write(ref, Kind.UPDATE, data);
        }

        static Write delete(DocumentReference ref) {
            return new Write(ref, Kind.DELETE, null);
        }
    }

    /** Applies all writes atomically (none if one fails), tells listeners, and returns a completed task. */
    Task<Void> commit(List<Write> writes) {
        synchronized (lock) {
            Map<String, DocumentReference> touched = new LinkedHashMap<>();
            Map<String, Map<String, Object>> before = new HashMap<>();
            Map<String, Map<String, Object>> after = new HashMap<>();
            for (Write write : writes) {
                String path = write.ref.path();
                if (!touched.containsKey(path)) {
                    Map<String, Object> old = stored(write.ref.collectionPath, write.ref.id);
                    touched.put(path, write.ref);
                    before.put(path, old);
                    after.put(path, old);
                }
                Map<String, Object> current = after.get(path);
                switch (write.kind) {
                    case DELETE -> after.put(path, null);
                    case SET -> after.put(path, mergeFields(new LinkedHashMap<>(), write.fields));
                    case MERGE -> after.put(path, mergeFields(
                            current == null ? new LinkedHashMap<>() : new LinkedHashMap<>(current), write.fields));
                    case UPDATE -> {
                        if (current == null) {
                            return Task.forException(
                                    new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
                        }
                        after.put(path, mergeFields(new LinkedHashMap<>(current), write.fields));
                    }
                }
            }

            Map<String, TreeMap<String, DocumentChange>> changesByCollection = new LinkedHashMap<>();
            for (DocumentReference ref : touched.values()) {
                Map<String, Object> old = before.get(ref.path());
                Map<String, Object> now = after.get(ref.path());
                if (Objects.equals(old, now)) {
                    continue;
                }
                DocumentChange change;
                if (now == null) {
                    TreeMap<String, Map<String, Object>> documents = collections.get(ref.collectionPath);
                    documents.remove(ref.id);
                    if (documents.isEmpty()) {
                        collections.remove(ref.collectionPath);
                    }
                    change = new DocumentChange(DocumentChange.Type.REMOVED, new QueryDocumentSnapshot(ref.id, old));
                } else {
                    collections.computeIfAbsent(ref.collectionPath, k -> new TreeMap<>()).put(ref.id, now);
                    change = new DocumentChange(old == null ? DocumentChange.Type.ADDED : DocumentChange.Type.MODIFIED,
                            new QueryDocumentSnapshot(ref.id, now));
                }
                changesByCollection.computeIfAbsent(ref.collectionPath, k -> new TreeMap<>()).put(ref.id, change);
            }

            for (Map.Entry<String, TreeMap<String, DocumentChange>> entry : changesByCollection.entrySet()) {
                List<Registration> registrations = listeners.get(entry.getKey());
                if (registrations == null || registrations.isEmpty()) {
                    continue;
                }
                QuerySnapshot snapshot = new QuerySnapshot(documentsOf(collections.get(entry.getKey())),
                        new ArrayList<>(entry.getValue().values()));
                for (Registration registration : registrations) {
                    registration.deliver(snapshot);
                }
            }
        }
        return Task.forResult(null);
    }

    private static Map<String, Object> mergeFields(Map<String, Object> target, Map<String, Object> fields) {
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            if (FieldValue.isDelete(entry.getValue())) {
                target.remove(entry.getKey());
            } else {
                target.put(entry.getKey(), entry.getValue());
            }
        }
        return target;
    }

    /** A deep copy of a document's fields (what getData() hands out). */
    static Map<String, Object> copyFields(Map<String, Object> fields) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            copy.put(entry.getKey(), copyValue(entry.getValue()));
        }
        return copy;
    }

    private static Object copyValue(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // A nested map key that is not a String is turned into its String form in this
                // stub, unlike Firestore, which rejects maps with non-string keys.
                copy.put(String.valueOf(entry.getKey()), copyValue(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof List<?> list) {
            List<Object> copy = new ArrayList<>();
            for (Object item : list) {
                copy.add(copyValue(item));
            }
            return copy;
        }
        // Any other value, such as a custom object, is stored as the same instance in this stub,
        // unlike Firestore, which converts a plain Java object into a map of its fields.
        return value;
    }

    // ---- listening ----

    ListenerRegistration listen(String collectionPath, EventListener<QuerySnapshot> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener cannot be null");
        }
        Registration registration = new Registration(collectionPath, listener);
        synchronized (lock) {
            listeners.computeIfAbsent(collectionPath, k -> new ArrayList<>()).add(registration);
            registration.deliver(allAdded(documentsOf(collections.get(collectionPath))));
        }
        return registration;
    }

    private final class Registration implements ListenerRegistration {
        private final String collectionPath;
        private final EventListener<QuerySnapshot> listener;
        volatile boolean active = true;

        Registration(String collectionPath, EventListener<QuerySnapshot> listener) {
            this.collectionPath = collectionPath;
            this.listener = listener;
        }

        void deliver(QuerySnapshot snapshot) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active) {
                    // The error argument is always null in this stub, so a listener never gets a
                    // failure such as PERMISSION_DENIED, unlike Firestore, which can end a listen
                    // with an error.
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            active = false;
            synchronized (lock) {
                List<Registration> list = listeners.get(collectionPath);
                if (list != null) {
                    list.remove(this);
                }
            }
        }
    }
}
