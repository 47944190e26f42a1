package com.google.firebase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase's app (Firebase is not in this repository). It holds the application
 * context that the other Firebase stand-ins use.
 */
public class FirebaseApp {
    private static FirebaseApp sInstance;

    private final Context mApplicationContext;

    private FirebaseApp(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    /**
     * The application context is the same for the whole process, so the app is made once.
     */
    public static FirebaseApp initializeApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mApplicationContext != applicationContext) {
            sInstance = new FirebaseApp(applicationContext);
            Log.i("Firebase", "app initialized for " + applicationContext.getPackageName());
        }
        return sInstance;
    }

    public static FirebaseApp getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
