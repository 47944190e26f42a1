package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Auth, which only unused private methods reach: no sign-in succeeds, so
 * there is never a current user.
 */
public class FirebaseAuth {

    public static FirebaseAuth getInstance() {
        return new FirebaseAuth();
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Task.forException(new UnsupportedOperationException("Firebase Auth is not available"));
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }
}
