/* Stand-in for Firebase Auth's FirebaseUser, which cannot be had here: the signed-in user. */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
