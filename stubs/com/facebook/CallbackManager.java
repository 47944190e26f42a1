package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's callback manager: it hands the login screen's result to the
 * callback registered with LoginManager.
 */
public class CallbackManager {
    private FacebookCallback<LoginResult> mLoginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        mLoginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || mLoginCallback == null) {
            return false;
        }
        LoginManager.getInstance().onActivityResult(resultCode, data, mLoginCallback);
        return true;
    }
}
