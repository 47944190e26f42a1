package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics: it logs (tag "Firebase") what the service would receive.
 */
public class FirebaseAnalytics {
    private static final String TAG = "Firebase";

    public static final class Event {
        public static final String APP_OPEN = "app_open";

        private Event() {
        }
    }

    /**
     * Each call gives a new object here; the library hands back one shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + (params == null ? "" : " " + params));
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "analytics collection enabled " + enabled);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + "=" + value);
    }
}
