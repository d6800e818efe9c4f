// Stand-in for com.google.firebase.FirebaseApp (firebase-messaging's core; Google's push service
// needs Google Play services). Holds the application context that FirebaseMessaging keeps its
// token in.
package com.google.firebase;

import android.content.Context;

import androidx.annotation.NonNull;

public class FirebaseApp {

    private static FirebaseApp sDefault;

    private final Context mApplicationContext;

    private FirebaseApp(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    /** Makes the default app for this application, once; a later call returns it. */
    public static synchronized FirebaseApp initializeApp(@NonNull Context context) {
        Context applicationContext = context.getApplicationContext();
        // A new application (a new process; under Robolectric, a new test) gets a new default app.
        if (sDefault == null || sDefault.mApplicationContext != applicationContext) {
            sDefault = new FirebaseApp(applicationContext);
        }
        return sDefault;
    }

    @NonNull
    public static synchronized FirebaseApp getInstance() {
        if (sDefault == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized. Call FirebaseApp.initializeApp(Context) first.");
        }
        return sDefault;
    }

    @NonNull
    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
