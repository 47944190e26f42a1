package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in's client. The silent sign-in succeeds with the last signed-in
 * account and fails without one; the sign-in intent is the account chooser, which the host
 * answers (see GoogleSignInApi).
 */
public class GoogleSignInClient {
    public static final String ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.auth.CHOOSE_ACCOUNT";

    private final Activity mActivity;

    GoogleSignInClient(Activity activity) {
        mActivity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_CHOOSE_ACCOUNT);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (account == null) {
            return Task.forException(new Exception("Sign in required"));
        }
        return Task.forResult(account);
    }
}
