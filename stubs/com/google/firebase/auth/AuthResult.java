/* Stand-in for Firebase Auth's AuthResult, which cannot be had here: the outcome of a successful sign-in. */
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
