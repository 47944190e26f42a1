package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (not in this repository): it holds the application context it
 * was given, which is the same for the whole process.
 */
public final class FacebookSdk {
    private static Context sApplicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
