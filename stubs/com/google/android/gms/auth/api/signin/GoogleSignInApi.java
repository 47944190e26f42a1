package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google sign-in's result reader. The account chooser (getSignInIntent) is answered
 * by the host: a result with the chosen account in EXTRA_ACCOUNT is a success, and that account
 * becomes the last signed-in one; anything else fails with the message in EXTRA_STATUS_MESSAGE,
 * if any.
 */
public class GoogleSignInApi {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String EXTRA_STATUS_MESSAGE = "googleSignInStatusMessage";

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null
                : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            String message = data == null ? null : data.getStringExtra(EXTRA_STATUS_MESSAGE);
            return new GoogleSignInResult(null, new Status(Status.CANCELED, message));
        }
        GoogleSignIn.setLastSignedInAccount(account);
        return new GoogleSignInResult(account, new Status(Status.SUCCESS, null));
    }
}
