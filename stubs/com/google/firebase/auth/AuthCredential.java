package com.google.firebase.auth;

/**
 * Stand-in for a Firebase Auth credential (see FirebaseAuth).
 */
public class AuthCredential {
}
