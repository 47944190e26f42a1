/*
 * A class here; the library's Player is an interface.
 */
package com.google.android.gms.games;

/**
 * Stand-in for a Play Games player.
 */
public class Player {
    private final String mPlayerId;
    private final String mDisplayName;

    Player(String playerId, String displayName) {
        mPlayerId = playerId;
        mDisplayName = displayName;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
