/*
 * Tests, under Robolectric, signing in to Google Play through MainActivity's network controller,
 * checked through the lines Device.logs returns for the Engine tag. A test may install Play
 * services and cache an account in GoogleSignIn. Then start builds MainActivity, and signIn asks
 * the controller to sign in. answerChooser also answers the account chooser that opens when no
 * usable account is cached. onlineInfo builds the expected setOnlineInfo line from the account,
 * the OS release and the messaging token. setUp clears the static controller and the cached
 * account, and tearDown destroys whatever start created.
 */
package com.privoza.android.dcg_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.engine.Device;
import com.engine.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GooglePlaySignInTest {
    /**
     * The tests treat this account, which carries the default games scopes, as a complete games
     * sign-in. Its display name and email appear URL-encoded in the expected lines: a space
     * becomes + and @ becomes %40.
     */
    private static final GoogleSignInAccount GAMES_ACCOUNT = new GoogleSignInAccount(
            "g42", "Alice Smith", "alice@example.com", GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopeArray());

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Device.nativeLibraries("libWelneRix.so");
        shadowOf(Device.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // mNetworkController is static, so it is cleared to keep a controller from an earlier test
        // out of this one.
        DCGAndroidActivity.mNetworkController = null;
        // Clears the cached account, and tests that need one set it after this.
        GoogleSignIn.setLastSignedInAccount(null);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void start() {
        controller = Device.startMain();
        main = controller.get();
    }

    private void signIn() {
        main.getNetworkController().signInToGooglePlay();
        Device.idle();
    }

    private String onlineInfo() {
        // getResult is read directly, so the token task is expected to have completed by the time
        // this runs.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // For example, release 13 and token t put Android_13 in the fourth field and t in the
        // seventh, after the fixed 1 and 0.0.0.0.
        return "setOnlineInfo(g42, Alice+Smith, alice%40example.com, Android_" + Build.VERSION.RELEASE
                + ", 1, 0.0.0.0, " + token + ", en)";
    }

    private boolean chooserOpened() {
        // Drains every activity started for a result and reports whether any of them was the
        // account chooser, so no chooser can hide behind another start.
        boolean opened = false;
        for (ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
                started != null; started = shadowOf(main).getNextStartedActivityForResult()) {
            opened |= GoogleSignInClient.ACTION_CHOOSE_ACCOUNT.equals(started.intent.getAction());
        }
        return opened;
    }

    /** Opens the account chooser and answers it. */
    private void answerChooser(int resultCode, Intent data) {
        Device.installPlayServices();
        start();
        signIn();
        // After signIn, the first activity started for a result must be the chooser, started with
        // request code 9001.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_CHOOSE_ACCOUNT, chooser.intent.getAction());
        assertEquals(9001, chooser.requestCode);
        // Robolectric matches the result to the chooser's request by its intent, so the app's
        // result handler gets 9001 along with the given code and data.
        shadowOf(main).receiveResult(chooser.intent, resultCode, data);
        Device.idle();
    }

    @Test
    public void theChosenAccountGoesOnlineAndOpensTheProfile() {
        // EXTRA_ACCOUNT carries the chosen account back in the result data.
        answerChooser(Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT, GAMES_ACCOUNT));

        assertEquals(Arrays.asList(onlineInfo(), "showDCGMenu(menu_profile)"), Device.logs("Engine"));
    }

    @Test
    public void aCancelledChooserSendsThePlaceholderOnceAndTheGenericError() {
        answerChooser(Activity.RESULT_CANCELED, null);

        // A cancelled chooser still sends one setOnlineInfo, with id 1234, unknown for the name,
        // email and token, and an empty field where the other lines have 0.0.0.0.
        assertEquals(Arrays.asList("setOnlineInfo(1234, unknown, unknown, Android_" + Build.VERSION.RELEASE
                + ", 1, , unknown, en)", "showDCGMenu(menu_profile)"), Device.logs("Engine"));
        assertEquals(main.getString(com.privoza.android.lib.R.string.signin_other_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aFailedChooserShowsItsStatusMessage() {
        // A result that has no account but does have a status message shows that message instead
        // of the generic error.
        answerChooser(Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_STATUS_MESSAGE, "Network error"));

        assertEquals("Network error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aCachedGamesAccountGoesOnlineWithoutTheChooser() {
        Device.installPlayServices();
        GoogleSignIn.setLastSignedInAccount(GAMES_ACCOUNT);
        start();

        signIn();

        assertEquals(Arrays.asList(onlineInfo(), "showDCGMenu(menu_profile)"), Device.logs("Engine"));
        assertFalse(chooserOpened());
    }

    @Test
    public void anAccountWithoutTheGamesScopeGoesOnlineThroughTheSilentSignIn() {
        Device.installPlayServices();
        // No scopes are passed, so the cached account lacks the games scope, yet sign-in must
        // still finish without the chooser.
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount("g42", "Alice Smith", "alice@example.com"));
        start();

        signIn();

        assertEquals(Arrays.asList(onlineInfo(), "showDCGMenu(menu_profile)"), Device.logs("Engine"));
        assertFalse(chooserOpened());
    }

    @Test
    public void withoutPlayServicesNothingIsSent() {
        // An account is cached but Play services are not installed, so nothing may reach the
        // engine and a dialog is shown instead.
        GoogleSignIn.setLastSignedInAccount(GAMES_ACCOUNT);
        start();

        signIn();

        assertEquals(Collections.emptyList(), Device.logs("Engine"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void resumeSignsInSilentlyWithoutSendingAnything() {
        // signIn is never called here, so any sign-in happens while the activity starts and
        // resumes.
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount("g42", "Alice Smith", "alice@example.com"));

        start();

        assertTrue(main.getNetworkController().getGooglePlayController().isUserSignedIn());
        assertEquals(Collections.emptyList(), Device.logs("Engine"));
        assertFalse(chooserOpened());
    }

    @Test
    public void anAvailableNetworkWhileSignedInReportsTheNetworkChange() {
        GoogleSignIn.setLastSignedInAccount(GAMES_ACCOUNT);
        start();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Fires every registered network callback with a new network, as the system does when a
        // network becomes available.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(7));
        }
        Device.idle();

        assertEquals(Arrays.asList("handleNetworkChange(g42, Alice+Smith, alice%40example.com, 1, Android_"
                + Build.VERSION.RELEASE + ", 0.0.0.0)"), Device.logs("Engine"));
    }
}
