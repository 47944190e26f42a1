package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

/**
 * Stand-in for FirebaseUI's sign-in screen, which only unused private methods reach.
 */
public class AuthUI {
    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";

    /**
     * A new instance per call; FirebaseUI keeps one per FirebaseApp.
     */
    public static AuthUI getInstance() {
        return new AuthUI();
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class SignInIntentBuilder {
        private int mProviders;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            // Keeps only the number of providers, not the providers.
            mProviders = providers.size();
            return this;
        }

        public Intent build() {
            return new Intent(ACTION_SIGN_IN).putExtra("providers", mProviders);
        }
    }

    public static class IdpConfig {
        public static class Builder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class PhoneBuilder extends Builder {
        }

        public static class GoogleBuilder extends Builder {
        }

        public static class FacebookBuilder extends Builder {
        }

        public static class AnonymousBuilder extends Builder {
        }
    }
}
