package com.privoza.android.dcg_google_play;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.privoza.android.DCGNativeFunctions;
import com.privoza.android.dcg_utils.DCGMasterUtils;
import com.privoza.android.dcg_utils.DCGNetworkUtils;
import com.privoza.android.lib.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Wraps a GoogleApiClient for Games sign-in and sends player and network info to native code once
 * connected.
 */
public class DCGGooglePlay implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /*
     * API INTEGRATION SECTION. This section contains the code that integrates
     * the game with the Google Play game services API.
     */

    private static int RC_SIGN_IN = 9001;

    private boolean mResolvingConnectionFailure = false;
    private boolean mAutoStartSignInFlow = true;
    private boolean mSignInClicked = false;

    private GoogleApiClient mGoogleApiClient = null;

    Activity mAct = null;

    boolean mTryGooglePlayLoginTwice = true;
    
    private boolean mDataSentToNative = false;
    
    String localIp = "";

    int REQUEST_CODE_RESOLVE_ERR = 1000;
    
    public DCGGooglePlay (Activity act){
        if ( act == null ) {
            throw new RuntimeException("Activity cannot be null");
        }
        mAct = act;
    }
    
    public void signIn() {

        //Check if the user is already signed in,
        // if not, create a GoogleApiClient instance if one doesn't already exist,
        //and connect.

        if(!isUserSignedIn()) {
            // The client is built once and reused; later calls only reset the flags and reconnect.
            if ( mGoogleApiClient == null){
                // Create the Google API Client with access to Games

                mGoogleApiClient = new GoogleApiClient.Builder(mAct)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                        .build();
            }

            //no failures by default
            mResolvingConnectionFailure = false;

            //make sure autostart sign in is on for default
            mAutoStartSignInFlow = true;

            //sign in is not clicked by default
            mSignInClicked = false;

            //attempt to connect to google play
            mGoogleApiClient.connect();
        }

        //otherwise, the user is already signed in,
        //no need to initiate the sign in with google play.
    }

    public boolean isUserSignedIn() {
        if ( mGoogleApiClient != null && mGoogleApiClient.isConnected() ) {
            return true;
        } else {
            return false;
        }
    }

    //implemented method
    //#onConnected is called when the client has been connected to the Google Play services application,

    @Override
    public void onConnected(Bundle connectionHint) {
    	sendAppInfo();

    }
    
    @Override
    public void onConnectionSuspended(int cause) {

    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {

        // Failures the platform can resolve (for example account choice) start a resolution
        // activity with REQUEST_CODE_RESOLVE_ERR, not RC_SIGN_IN.
        if (result.hasResolution()) {
                // issue is resolvable
           try {
                result.startResolutionForResult(mAct, REQUEST_CODE_RESOLVE_ERR);
           } catch (IntentSender.SendIntentException e) {
                // Error, call connect again
                mGoogleApiClient.connect();
           }
        } else {
        // resolve connection failure if user has previously clicked on sign-in button
        // or if app has autostart sign-in flag
            if (mSignInClicked || mAutoStartSignInFlow) {
                // Both flags are cleared first, so an unresolvable failure is handled at most once
                // until signIn() sets the auto-start flag again.
                mAutoStartSignInFlow = false;
                mSignInClicked = false;
                mResolvingConnectionFailure = true;

            // start google resolution of error
                if (!BaseGameUtils.resolveConnectionFailure(mAct,mGoogleApiClient, result,RC_SIGN_IN, mAct.getResources().getString(R.string.signin_other_error))) {
                    mResolvingConnectionFailure = false;
                }
            }
        }
    }
    
    public void sendAppInfo()
    {
        // mDataSentToNative makes this run once per instance; later connects do not send again.
        if ( isUserSignedIn() == false || mDataSentToNative ) {
            return;
        }
    	
    	// Offline returns leave mDataSentToNative false, so a later call can still send.
    	if ( !DCGNetworkUtils.isOnline(mAct)) {
    		return;
    	}
        try {

            localIp = DCGMasterUtils.getLocalIp(mAct);

        // Each field is URL-encoded as UTF-8 before the native call; "30" and "Android_" plus the
        // OS release string are sent as fixed fields.
        DCGNativeFunctions.setOnlineInfo( URLEncoder.encode(getPlayerId() ,"UTF-8"), URLEncoder.encode(getPlayerDisplayName(),"UTF-8") , URLEncoder.encode(getEmail(),"UTF-8"), URLEncoder.encode("30","UTF-8"), URLEncoder.encode( "Android_" + Build.VERSION.RELEASE,"UTF-8") , URLEncoder.encode(localIp,"UTF-8") );
        // Set only after the native call returns; if the native library is missing,
        // UnsatisfiedLinkError is caught and a later call tries again.
        mDataSentToNative = true;
        } catch (UnsupportedEncodingException e) {

        } catch (UnsatisfiedLinkError e ) {
        	//return will occur
        }        
    }

    /**
     * Unlike sendAppInfo, this runs on every call and skips the sign-in check, so the player
     * fields can be "" or "UNKNOWN".
     */
    public void updateIpAddress() {

        if (mAct == null){
            return;
        }

        String ip = DCGMasterUtils.getLocalIp(mAct);
        // An empty or null IP means no usable network, so native code is not told.
        if ( TextUtils.isEmpty(ip) ) {
            return;
        }

        try {

            //pass the updated network info to native code
            DCGNativeFunctions.handleNetworkChange(URLEncoder.encode(getPlayerId(), "UTF-8"), URLEncoder.encode(getPlayerDisplayName(), "UTF-8"), URLEncoder.encode(getEmail(), "UTF-8"), URLEncoder.encode("30", "UTF-8"), URLEncoder.encode("Android_" + Build.VERSION.RELEASE, "UTF-8"), URLEncoder.encode(ip, "UTF-8"));

        } catch (UnsupportedEncodingException e) {

        } catch (Exception e) {

        }

    }

    //Get user's display name from Player

    public String getPlayerDisplayName() {
        // Returns "" when signed out and a placeholder name when the player is null, so the value
        // is never null.
        if (!isUserSignedIn()) {
            return "";
        }

        Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);

        if ( p == null ) {
            return "Player Name Unknown";
        }

            return p.getDisplayName();
    }



    //Get user's account name from Games



    public String getEmail() {
        // The account name needs a connected client; signed out it is "".
        if (!isUserSignedIn()) {
            return "";
        }

        return Games.getCurrentAccountName(mGoogleApiClient);
    }



    //Get user's id from Player

    public String getPlayerId() {
        // Returns "UNKNOWN" when signed out or when a connected client has no player, so the
        // value is never null.
        if (!isUserSignedIn()) {
            return "UNKNOWN";
        }

        Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);

        if ( p == null ) {
            return "UNKNOWN";
        }

        return p.getPlayerId();
    }
    
    /**
     * Returns -1 when the request code is RC_SIGN_IN and 0 for any other code, which is left to
     * the caller.
     */
    public int callonActivityResult(int requestCode, int resultCode, Intent intent){
    	
    	if (requestCode == RC_SIGN_IN) {

            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            // mTryGooglePlayLoginTwice allows one reconnect even after a failed or cancelled
            // result; after that, failures show the error instead.
            if (resultCode == Activity.RESULT_OK || mTryGooglePlayLoginTwice) {
            	
                mTryGooglePlayLoginTwice = false;
                if (mGoogleApiClient != null) {
                	mGoogleApiClient.connect();
                }

            } else {
                // The result intent did contain an error code so we should notify the user
                BaseGameUtils.showActivityResultError(mAct, requestCode, resultCode,R.string.signin_other_error);               
            }
        		return -1;
    	}
        
        return 0;
    }
}
