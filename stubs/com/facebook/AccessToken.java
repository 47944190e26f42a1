package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's access token; the current one is set by a successful login.
 */
public final class AccessToken {
    private static AccessToken sCurrentAccessToken;

    private final Date mExpires;

    public AccessToken(Date expires) {
        mExpires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return new Date().after(mExpires);
    }
}
