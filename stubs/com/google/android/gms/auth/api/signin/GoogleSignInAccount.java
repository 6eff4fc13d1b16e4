/*
 * Stand-in for Google Sign-In's GoogleSignInAccount, which cannot be had here: the account a user signed in with.
 * Its ID and ID token are its email.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    GoogleSignInAccount(String email, String displayName, Uri photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getId() {
        return email;
    }

    /**
     * The email here, not a real signed ID token.
     */
    public String getIdToken() {
        return email;
    }
}
