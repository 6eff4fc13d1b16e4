/* Stand-in for Cloud Firestore's FieldValue, which cannot be had here: a marker value that deletes a field. */
package com.google.firebase.firestore;

public final class FieldValue {
    private static final FieldValue DELETE = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue delete() {
        return DELETE;
    }

    static boolean isDelete(Object value) {
        return value == DELETE;
    }
}
