package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for a signed-in Google account, as the host's account chooser gives it.
 */
public class GoogleSignInAccount implements Serializable {
    private final String mId;
    private final String mDisplayName;
    private final String mEmail;
    private final Set<Scope> mGrantedScopes;

    public GoogleSignInAccount(String id, String displayName, String email, Scope... grantedScopes) {
        mId = id;
        mDisplayName = displayName;
        mEmail = email;
        mGrantedScopes = new HashSet<>(Arrays.asList(grantedScopes));
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }

    public Set<Scope> getGrantedScopes() {
        return mGrantedScopes;
    }

    /**
     * No server auth code is ever requested from this stand-in.
     */
    public String getServerAuthCode() {
        return null;
    }
}
