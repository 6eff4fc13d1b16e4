/*
 * Stand-in for Google Sign-In's GoogleSignIn, which cannot be had here: reads the account chosen on the
 * sign-in screen from its result Intent (extras "email", "displayName", "photoUrl") and remembers the last one.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    private static volatile GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        String photoUrl = data.getStringExtra("photoUrl");
        GoogleSignInAccount account = new GoogleSignInAccount(email, data.getStringExtra("displayName"),
                photoUrl == null ? null : Uri.parse(photoUrl));
        lastAccount = account;
        return Task.forResult(account);
    }

    /**
     * Kept in memory only, so lost on restart; Google Sign-In persists it.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    static void forgetAccount() {
        lastAccount = null;
    }
}
