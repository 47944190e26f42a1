package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for AppLovin's privacy settings, kept in the app's preferences.
 */
public final class AppLovinPrivacySettings {

    private AppLovinPrivacySettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.applovin.sdk.privacy", Context.MODE_PRIVATE);
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        prefs(context).edit().putBoolean("has_user_consent", hasUserConsent).apply();
    }

    public static boolean hasUserConsent(Context context) {
        return prefs(context).getBoolean("has_user_consent", false);
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        prefs(context).edit().putBoolean("is_age_restricted_user", isAgeRestrictedUser).apply();
    }

    public static boolean isAgeRestrictedUser(Context context) {
        return prefs(context).getBoolean("is_age_restricted_user", false);
    }
}
