package com.google.firebase.auth;

/**
 * Stand-in for a Firebase Auth user (see FirebaseAuth).
 */
public interface FirebaseUser {
    String getDisplayName();
}
