package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stand-in for Play services' availability check: Play services count as available when the
 * device has their package installed.
 */
public class GoogleApiAvailability {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public boolean isUserResolvableError(int errorCode) {
        // The library counts more codes as resolvable, such as disabled Play services.
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    /**
     * The button opens Play services' store page, whose result comes back under requestCode.
     */
    public Dialog getErrorDialog(final Activity activity, int errorCode, final int requestCode) {
        final Intent storePage = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE));
        // A dialog is built for any code; the library gives null for codes users cannot resolve.
        return new AlertDialog.Builder(activity)
                .setMessage("This app needs Google Play services (error " + errorCode + ").")
                .setPositiveButton("Get Google Play services",
                        (dialog, which) -> activity.startActivityForResult(storePage, requestCode))
                .create();
    }
}
