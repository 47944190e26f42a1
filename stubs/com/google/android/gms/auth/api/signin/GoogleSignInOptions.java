package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for Google sign-in's options: the scopes a sign-in asks for.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(
            new Scope[] { new Scope("https://www.googleapis.com/auth/games_lite") }, null);

    private final Scope[] mScopes;
    private final String mServerClientId;

    private GoogleSignInOptions(Scope[] scopes, String serverClientId) {
        mScopes = scopes;
        mServerClientId = serverClientId;
    }

    public Scope[] getScopeArray() {
        return mScopes.clone();
    }

    /**
     * Keeps only scopes and a server client ID; the library's Builder also offers requests such as
     * requestEmail and requestIdToken.
     */
    public static final class Builder {
        private final Scope[] mScopes;
        private String mServerClientId;

        public Builder(GoogleSignInOptions options) {
            mScopes = options.mScopes;
            mServerClientId = options.mServerClientId;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            mServerClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mScopes, mServerClientId);
        }
    }
}
