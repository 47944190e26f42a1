package com.facebook;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's profile; the current one is set by a successful login.
 */
public final class Profile {
    private static Profile sCurrentProfile;

    private final Uri mPictureUri;

    public Profile(Uri pictureUri) {
        mPictureUri = pictureUri;
    }

    public static Profile getCurrentProfile() {
        return sCurrentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        sCurrentProfile = profile;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return mPictureUri.buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
