package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play Games' players client: the current player is the signed-in account's.
 */
public class PlayersClient {
    private final GoogleSignInAccount mAccount;

    PlayersClient(GoogleSignInAccount account) {
        mAccount = account;
    }

    public Task<Player> getCurrentPlayer() {
        if (mAccount == null) {
            return Task.forException(new Exception("Not signed in"));
        }
        return Task.forResult(new Player(mAccount.getId(), mAccount.getDisplayName()));
    }
}
