/* Stand-in for Play Core's ReviewManagerFactory, which cannot be had here: makes a ReviewManager. */
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
