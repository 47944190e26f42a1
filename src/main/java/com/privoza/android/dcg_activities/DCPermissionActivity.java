/*
 * Gates entry to the main activity behind a Google Play Services check and a runtime permission
 * request. When Play Services are present, onCreate shows an explanation dialog whose button
 * requests the permissions listed in mPermission. Full grant starts the main activity; otherwise
 * an enable-permission screen appears, and its button recreates the activity to go through the
 * flow again. A resolvable Play Services error shows a dialog whose result returns through
 * onActivityResult, where cancel exits and success recreates the activity.
 */
package com.privoza.android.dcg_activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.privoza.android.DCGConstants;
import com.privoza.android.dcg_utils.DCGMasterUtils;
import com.privoza.android.lib.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class DCPermissionActivity extends Activity {

    /**
     * Ties the permission request to its result in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 34;

    /**
     * Public and static, so the permissions to request are whatever the array holds when the
     * dialog's button is pressed.
     */
    public static String[] mPermission = {};

    final String TAG = "EMPermission";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When Play Services are missing no dialog is shown: either the error dialog is up or the
        // activity is finishing.
        boolean res = checkPlayServices();
        if (res) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("DCG Msg");
            dialog.setMessage("Permissions are needed to sign into Google Play Service and to save the game.");
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Below API 23 permissions are granted at install, so no request is
                            // made and the main activity starts at once.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                DCPermissionActivity.this.requestPermissions(mPermission,
                                        REQUEST_CODE_PERMISSION);
                            } else {
                                startTribalGuardian(getIntent(), true);
                            }
                        }

                    });
            dialog.show();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION: {
                // Needs at least one result and every one granted; an empty array, as from a
                // cancelled request, takes the denial path.
                if (grantResults.length > 0
                        && permissionsGranted(grantResults)) {
                    startTribalGuardian(getIntent(), true);
                } else {
                    setContentView(R.layout.enable_permission);
                    TextView textView = findViewById(R.id.permissionText);
                    textView.setVisibility(View.VISIBLE);
                    Button enablePermission = findViewById(R.id.enablePermission);
                    enablePermission.setVisibility(View.VISIBLE);
                    enablePermission.setClickable(true);
                    enablePermission.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            TextView textView = findViewById(R.id.permissionText);
                            textView.setVisibility(View.GONE);
                            Button enablePermission = findViewById(R.id.enablePermission);
                            enablePermission.setVisibility(View.GONE);
                            // Recreating runs onCreate again, which checks Play Services and shows
                            // the explanation dialog anew.
                            recreate();
                        }
                    });
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Returns true for an empty array, so callers check the length first.
     */
    public boolean permissionsGranted(int[] grantResults)
    {
        int length = grantResults.length;
        for (int i = 0; i < length; ++i) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both arguments are ignored; the main activity is always started.
     */
    public void startTribalGuardian(
            Intent intent, boolean permissionGranted) {
        DCGMasterUtils.startMainActivity(this);
    }

    /**
     * A new intent skips the permission dialog and goes straight to the main activity.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startTribalGuardian(intent, false);
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            // The result of a resolvable error's dialog returns through onActivityResult under the
            // same request code.
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, DCGConstants.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                // Without a resolvable error the activity simply closes.
                this.finish();
            }
            return false;
        }
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case DCGConstants.PLAY_SERVICES_RESOLUTION_REQUEST:

                // Leave if the user cancelled the Google Play Services dialog
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this,"Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (resultCode == RESULT_OK) {
                    // Play services are resolved: onCreate runs again and shows the explanation.
                    recreate();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
