/* Stand-in for Cloud Firestore's FieldPath, which cannot be had here: names a field by its segments. */
package com.google.firebase.firestore;

import java.util.List;

public final class FieldPath {
    final List<String> segments;

    private FieldPath(List<String> segments) {
        this.segments = segments;
    }

    public static FieldPath of(String... fieldNames) {
        if (fieldNames == null || fieldNames.length == 0) {
            throw new IllegalArgumentException("A field path needs at least one field name");
        }
        for (String name : fieldNames) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A field name cannot be null or empty");
            }
        }
        return new FieldPath(List.of(fieldNames));
    }
}
