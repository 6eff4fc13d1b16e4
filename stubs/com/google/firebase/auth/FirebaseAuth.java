/*
 * Stand-in for Firebase Auth, which cannot be had here: one shared instance that signs in the user a
 * Google credential names (the ID token is the account's email) and forgets them on signOut().
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential == null ? null : credential.getIdToken();
        if (credential == null || !GoogleAuthProvider.PROVIDER_ID.equals(credential.getProvider())
                || token == null || token.isEmpty()) {
            return Task.forException(new IllegalArgumentException("Invalid credential"));
        }
        FirebaseUser user = new FirebaseUser(token);
        currentUser = user;
        return Task.forResult(new AuthResult());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
