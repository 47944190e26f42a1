package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin's privacy settings, kept in the app's preferences.
 */
public final class AppLovinPrivacySettings {
    private static final String PREFS = "com.applovin.sdk.privacy";

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("has_user_consent", hasUserConsent).apply();
    }

    public static boolean hasUserConsent(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("has_user_consent", false);
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("is_age_restricted_user", isAgeRestrictedUser).apply();
    }

    public static boolean isAgeRestrictedUser(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("is_age_restricted_user", false);
    }
}
