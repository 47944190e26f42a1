package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

/**
 * Stand-in for Play services' Auth entry point (Google sign-in is not in this repository).
 */
public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
