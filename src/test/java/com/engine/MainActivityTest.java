/*
 * Tests MainActivity started from the home screen through LauncherActivity, with libWelneRix.so
 * placed in the library folder before each test. The tests check what startup sets up: the
 * fullscreen theme, the app_open event, the friend_invites channel, the invite broadcast receiver,
 * one network callback and the English locale. Other tests check how relaunches carrying invite
 * extras reach the engine through onNewIntent, how analytics calls are logged, and the exit dialog
 * shown on back. Engine and Firebase calls are seen as ShadowLog messages under the Engine and
 * Firebase tags.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test here starts MainActivity, whose library list is read from this folder.
        Device.nativeLibraries("libWelneRix.so");
    }

    @Test
    public void startSetsUpThemeAnalyticsChannelReceiversAndEnglish() {
        // The default is set to French first, so the English check below shows that the activity
        // changed it.
        Locale.setDefault(Locale.FRENCH);

        ActivityController<MainActivity> controller = Device.startMain();
        MainActivity main = controller.get();

        TypedArray theme = main.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowFullscreen});
        assertTrue(theme.getBoolean(0, false));
        theme.recycle();
        assertTrue(Device.logs("Firebase").contains("event app_open"));
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        assertEquals("Friend Invites", notifications.getNotificationChannel("friend_invites").getName().toString());
        boolean inviteReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(Device.app()).getRegisteredReceivers()) {
            inviteReceiver |= wrapper.intentFilter.hasAction("DCG_Notification_Broadcast");
        }
        assertTrue(inviteReceiver);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Exactly one network callback is registered while the activity runs, and destroy removes
        // it, as the last check shows.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        assertEquals(Locale.ENGLISH, Locale.getDefault());
        controller.destroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void anInviteLinkIntoTheRunningGameAddsThePlayerByName() throws Exception {
        ActivityController<MainActivity> main = Device.startMain();

        // The relaunch goes through the launcher, so it carries the extras the launcher derives
        // from the link, here alice.
        Intent relaunch = Device.launch(Device.homeScreenIntent().setData(Uri.parse("https://example.com/alice")));
        main.newIntent(relaunch);

        assertEquals(Arrays.asList("setFriendByPlayerNameOnly(alice)"), Device.logs("Engine"));
        // singleTask mode sends a relaunch to the running activity's onNewIntent instead of
        // creating a new instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                Device.app().getPackageManager().getActivityInfo(main.get().getComponentName(), 0).launchMode);
        main.destroy();
    }

    @Test
    public void anInviteWithAUserIdSetsThatFriendOnlineInsteadOfByName() {
        ActivityController<MainActivity> main = Device.startMain();

        // When both user_id and player_display_name are present, only the user id is used and no
        // name call is made.
        main.newIntent(new Intent().putExtra("user_id", "g42").putExtra("player_display_name", "alice"));

        assertEquals(Arrays.asList("setFriendOnline(g42)"), Device.logs("Engine"));
        main.destroy();
    }

    @Test
    public void analyticsEventsAndUserPropertiesReachFirebase() {
        MainActivity main = Device.startMain().get();
        // Clearing drops the app_open event from startup, so only the three calls below are
        // compared.
        ShadowLog.clear();

        // "level up" is logged as LEVEL_UP: upper-cased, with the space turned into an underscore.
        main.logFirebaseEventMsg("level up");
        main.logUserLocale("English");
        main.logUserProperty("tier", "gold");

        assertEquals(Arrays.asList("event LEVEL_UP", "user property app_locale=English", "user property tier=gold"),
                Device.logs("Firebase"));
    }

    @Test
    public void backAsksBeforeExitingAndOnlyYesFinishes() {
        MainActivity main = Device.startMain().get();

        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Really Exit?", shadowOf(dialog).getTitle().toString());
        // The negative button leaves the activity running; idling first lets any posted click work
        // run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The second back press shows a new dialog, so the latest dialog is fetched again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(main.isFinishing());
    }
}
