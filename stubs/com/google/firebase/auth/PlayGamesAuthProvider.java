package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's Play Games provider (see FirebaseAuth).
 */
public final class PlayGamesAuthProvider {
    private PlayGamesAuthProvider() {
    }

    public static AuthCredential getCredential(String serverAuthCode) {
        return new AuthCredential();
    }
}
