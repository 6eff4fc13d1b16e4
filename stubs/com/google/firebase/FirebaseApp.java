/* Stand-in for Firebase's FirebaseApp, which cannot be had here: records that the app initialised Firebase. */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;
    private static int initializeCount;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        initializeCount++;
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /* Test hook: how many times initializeApp has run in this process. */
    public static synchronized int initializeCount() {
        return initializeCount;
    }
}
