/*
 * Tests, under Robolectric, DCPermissionActivity, the gate that LauncherActivity hands over to
 * while a permission is missing. The gate first checks for Google Play services and offers their
 * store page when they are absent. It then explains and requests the permissions in the static
 * mPermission, which setUp fills and tearDown empties around each test. gateAskingForPermissions
 * drives a gate up to its permission request, and storePageFrom drives the Play services dialog to
 * the store. Each test then feeds back a permission or activity result and checks the activity,
 * dialog or toast that follows.
 */
package com.privoza.android.dcg_activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.engine.Device;
import com.engine.LauncherActivity;
import com.privoza.android.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DCPermissionActivityTest {
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // The gate reads which permissions to request from this static field, so it must be set
        // before any activity is built.
        DCPermissionActivity.mPermission = PERMISSIONS;
    }

    @After
    public void tearDown() {
        // A static field outlives the test instance, so it is emptied to keep this value out of
        // later tests.
        DCPermissionActivity.mPermission = new String[0];
    }

    /** Opens the gate and answers its explanation with OK. */
    private static DCPermissionActivity gateAskingForPermissions() {
        // Without Play services the gate opens its Play services dialog instead of the explanation
        // that this helper answers.
        Device.installPlayServices();
        DCPermissionActivity gate = Robolectric.buildActivity(DCPermissionActivity.class).setup().get();
        // The explanation's neutral button is its OK, and clicking it is what sends the permission
        // request checked below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Device.idle();
        assertArrayEquals(PERMISSIONS, shadowOf(gate).getLastRequestedPermission().requestedPermissions);
        return gate;
    }

    @Test
    public void aMissingPermissionGatesTheLaunchUntilGrantedThenTheAppRestarts() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, Device.homeScreenIntent())
                .setup().get();
        assertEquals(DCPermissionActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        DCPermissionActivity gate = gateAskingForPermissions();
        // Robolectric does not answer permission requests, so the grant is delivered by calling
        // the callback directly, with one result per requested permission.
        gate.onRequestPermissionsResult(34, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED});

        Intent restart = shadowOf(gate).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        // The relaunch must clear the task so the launcher starts fresh rather than on top of the
        // gate.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aDeniedPermissionShowsTheButtonThatAsksAgain() {
        DCPermissionActivity gate = gateAskingForPermissions();
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();

        gate.onRequestPermissionsResult(34, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED});

        assertEquals(View.VISIBLE, gate.findViewById(R.id.permissionText).getVisibility());
        View button = gate.findViewById(R.id.enablePermission);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Device.idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The button must open a new dialog, not just leave the old explanation as the latest one.
        assertNotSame(explanation, again);
        assertTrue(again.isShowing());
    }

    /** Answers the gate's dialog for missing Play services: the store page opens. */
    private static ShadowActivity.IntentForResult storePageFrom(DCPermissionActivity gate) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        ShadowActivity.IntentForResult store = shadowOf(gate).getNextStartedActivityForResult();
        assertEquals("market://details?id=com.google.android.gms", store.intent.getDataString());
        // receiveResult finds the request code by the started intent, so the gate's result handler
        // sees this value.
        assertEquals(3854, store.requestCode);
        return store;
    }

    @Test
    public void withoutPlayServicesTheGateOffersThemACancelEndsItAndAnInstallGoesOn() {
        DCPermissionActivity gate = Robolectric.buildActivity(DCPermissionActivity.class).setup().get();
        // Cancelling the store page leaves Play services missing, so the gate shows a toast and
        // finishes.
        shadowOf(gate).receiveResult(storePageFrom(gate).intent, Activity.RESULT_CANCELED, null);

        assertEquals("Google Play Services must be installed.", ShadowToast.getTextOfLatestToast());
        assertTrue(gate.isFinishing());

        gate = Robolectric.buildActivity(DCPermissionActivity.class).setup().get();
        ShadowActivity.IntentForResult store = storePageFrom(gate);
        // Installing Play services before the store returns lets RESULT_OK move the gate on to its
        // explanation dialog.
        Device.installPlayServices();
        shadowOf(gate).receiveResult(store.intent, Activity.RESULT_OK, null);
        Device.idle();

        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("DCG Msg", shadowOf(explanation).getTitle().toString());
        assertTrue(explanation.isShowing());
    }
}
