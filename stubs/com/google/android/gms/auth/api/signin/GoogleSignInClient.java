/* Stand-in for Google Sign-In's GoogleSignInClient, which cannot be had here: opens the sign-in screen and signs out. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    private final String packageName;

    GoogleSignInClient(Context context) {
        this.packageName = context.getPackageName();
    }

    /* The sign-in screen; it answers with the chosen account as extras "email", "displayName", "photoUrl". */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(packageName);
    }

    public Task<Void> signOut() {
        GoogleSignIn.forgetAccount();
        return Task.forResult(null);
    }

    /**
     * Here only forgets the account, like signOut(); revokes nothing.
     */
    public Task<Void> revokeAccess() {
        GoogleSignIn.forgetAccount();
        return Task.forResult(null);
    }
}
