/*
 * Wraps a lazily created DCGLoginManager and forwards sign-in, activity results, app-info sends
 * and IP updates to it. initNetworkController must run first for the forwarding methods to have a
 * manager to call.
 */
package com.privoza.android.dcg_google_play;

import android.content.Intent;

import com.privoza.android.dcg_activities.DCGAndroidActivity;

public class DCGNetworkController {

    /**
     * Null until initNetworkController runs; only updateIpAddress checks for null.
     */
    private DCGLoginManager mGooglePlayController = null;

    /**
     * Creates the manager only on the first call; later calls keep the first manager even if they
     * pass a different activity.
     */
    public void initNetworkController(DCGAndroidActivity act)
    {
        if(mGooglePlayController == null)
            mGooglePlayController = new DCGLoginManager(act);
    }

    public void signInToGooglePlay() {

        mGooglePlayController.signIn();
        // The profile-menu flag is set after signIn returns, so the online-info send that signIn
        // starts can open the menu.
        mGooglePlayController.setShowProfileMenuAfter();
    }

    /**
     * Forward every activity result here so the manager can pick up the interactive sign-in result
     * by its request code.
     */
    public void callActivityResult(int requestCode, int resultCode, Intent data) {
        mGooglePlayController.onActivityResult(requestCode, resultCode, data);
    }

    public void sendAppInfo() {
        mGooglePlayController.sendAppInfo();
    }

    public void updateIpAddress() {
        // Skips the update before init or sign-in; the manager also checks sign-in itself.
        if(mGooglePlayController != null && mGooglePlayController.isUserSignedIn()) {
            mGooglePlayController.updateIpAddress();
        }
    }

    public DCGLoginManager getGooglePlayController() {
        return mGooglePlayController;
    }


}
