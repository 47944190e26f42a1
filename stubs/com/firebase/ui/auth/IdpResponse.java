package com.firebase.ui.auth;

/**
 * Stand-in for FirebaseUI's provider response (see AuthUI).
 */
public class IdpResponse {
}
