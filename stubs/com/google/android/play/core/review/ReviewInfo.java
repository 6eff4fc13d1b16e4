/* Stand-in for Play Core's ReviewInfo, which cannot be had here: permission to show the review screen once. */
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
