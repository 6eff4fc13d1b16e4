/*
 * Stand-in for Play Core's ReviewManager, which cannot be had here: a review may always be asked for, and
 * launching it opens the store's review screen (action "com.google.android.play.core.REVIEW", package of the app).
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    private static final String ACTION_REVIEW = "com.google.android.play.core.REVIEW";

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        activity.startActivity(new Intent(ACTION_REVIEW).setPackage(activity.getPackageName()));
        return Task.forResult(null);
    }
}
