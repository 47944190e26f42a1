/*
 * Static gatekeeping helpers that an activity calls before it proceeds: Play services
 * availability, the runtime permission set, and API level tests. Each boolean check returns false
 * after redirecting or finishing the activity, so a caller should stop its own setup on false. The
 * class sits in a static-helper inheritance chain under DCGSharedPrefsUtil, so subclasses such as
 * DCGMasterUtils expose these methods too.
 */
package com.privoza.android.dcg_utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.privoza.android.DCGConstants;
import com.privoza.android.dcg_activities.DCPermissionActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class DCGAppChecks extends DCGSharedPrefsUtil {

    public static boolean isPlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        // Any result other than SUCCESS returns false; only user-resolvable errors get a dialog,
        // tagged with PLAY_SERVICES_RESOLUTION_REQUEST so the activity can match the result.
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        DCGConstants.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else
            {
                DCGLog.i("This device is not supported.");
                // The error cannot be resolved on this device, so the calling activity is closed.
                activity.finish();
            }
            return false;
        }
        return true;
    }

    public static void startMainActivity(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // The package must declare a launcher activity; otherwise this intent is null and
        // getComponent throws.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = intent.getComponent();
        // makeRestartActivityTask adds NEW_TASK and CLEAR_TASK, so the launcher activity starts in
        // a fresh task that replaces the current one.
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(mainIntent);
    }

    /**
     * For example, on SDK 23 a call with 23 returns true and isCurrentApiLessThan(23) returns
     * false; the two methods always give opposite answers for the same argument.
     */
    public static boolean isEqualOrGreaterThanApi(int api)
    {
        return android.os.Build.VERSION.SDK_INT >= api;
    }
    public static boolean isCurrentApiLessThan(int api)
    {
        return android.os.Build.VERSION.SDK_INT < api;
    }

    public static boolean arePermissionsGranted(Activity activity) {
        if (activity == null)
            throw new RuntimeException("Activity can't be null!");

        // Below API 23 (M), permissions are granted at install time, so there is nothing to check.
        if (DCGMasterUtils.isCurrentApiLessThan(Build.VERSION_CODES.M)) {
            return true;
        }

        // The first ungranted permission sends the user to DCPermissionActivity and ends the loop;
        // an empty permission list returns true.
        for (String permission : DCPermissionActivity.mPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(activity, DCPermissionActivity.class);
                    // CLEAR_TOP reuses an existing DCPermissionActivity in the task instead of
                    // stacking another one, and the caller is then finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                    return false;
                }
            }
        }
        return true;
    }

}
