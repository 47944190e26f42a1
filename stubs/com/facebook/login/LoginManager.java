package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Stand-in for the Facebook SDK's login. The login screen is opened for result and answered by
 * the host: RESULT_OK with the profile picture's URL logs the user in; an error extra is an
 * error; anything else is a cancel.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_PICTURE_URL = "picture_url";
    public static final String EXTRA_ERROR = "error";

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager,
            FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Initializes the SDK itself, where the real LoginManager requires it initialized
        // beforehand.
        FacebookSdk.sdkInitialize(activity);
        Intent login = new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(login, REQUEST_CODE);
    }

    /**
     * Returns nothing, where the SDK's method returns whether it handled the result.
     */
    public void onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            AccessToken token = new AccessToken(new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(Uri.parse(data.getStringExtra(EXTRA_PICTURE_URL))));
            callback.onSuccess(new LoginResult());
        } else {
            callback.onCancel();
        }
    }
}
