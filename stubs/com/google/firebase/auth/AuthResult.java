/* Stand-in for Firebase Auth's AuthResult, which cannot be had here: the outcome of a successful sign-in. */
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
