/*
 * Sets up a shared base activity for the game on top of AppCompatActivity. It wires in analytics,
 * a notification channel, receivers for invitations and network changes, billing and the Facebook
 * login flow, then feeds their results to the SDL layer and the shared network controller.
 * onCreate registers the receivers and callbacks and onDestroy removes the same ones, each guarded
 * by a null check. Invitation data reaches the same static player fields from two paths, a local
 * broadcast and a relaunch intent. The profile picture flow runs from handleFacebookProcess
 * through the system image chooser to onActivityResult, which rotates, scales, rounds and encodes
 * the picked image.
 */
package com.privoza.android.dcg_activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.privoza.android.DCGConstants;
import com.privoza.android.DCGNativeFunctions;
import com.privoza.android.dcg_google_play.DCGBilling;
import com.privoza.android.dcg_google_play.DCGNetworkController;
import com.privoza.android.dcg_utils.DCGLog;
import com.privoza.android.dcg_utils.DCGMasterUtils;
import com.privoza.android.lib.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

import org.libsdl.app.SDLActivity;

public abstract class DCGAndroidActivity extends AppCompatActivity {

    /**
     * The 90 degree step is multiplied by 3 for the 270 case in onActivityResult.
     */
    private static final int ROTATION_DEGREES = 90;
    protected CallbackManager callbackManager = null;
    protected DCGBilling mBilling = null;
    /**
     * Static, so every instance of any subclass shares one controller for the whole process; it is
     * built by the first activity that asks for it.
     */
    protected static DCGNetworkController mNetworkController;
    /**
     * Invitation details shared by all instances, written both by the notification receiver and by
     * handleInviteIntent.
     */
    protected static String playerUserId;
    protected static String playerDisplayName;
    protected static String inviteePlayerPicked;
    protected static String playerToAdd;



    /**
     * Only one of these two is ever set in onCreate: the callback on API 21 and above when a
     * ConnectivityManager exists, the receiver below API 21.
     */
    BroadcastReceiver mNetworkReceiver;
    ConnectivityManager.NetworkCallback mNetworkCallback;
    /**
     * Set only by loginFB from the current Facebook access token; getFBProfileUri and isFBLoggedIn
     * read it.
     */
    boolean mIsLoggedIn=false;
    /**
     * Lazily builds the controller and calls initNetworkController on it, so later calls with a
     * different activity get back the controller set up with the first one.
     */
    public static DCGNetworkController getNetworkController(DCGAndroidActivity activity) {
        if (mNetworkController == null) {
            mNetworkController = new DCGNetworkController();
            mNetworkController.initNetworkController(activity);

        }
        return mNetworkController;
    }
    public DCGNetworkController getNetworkController() {
        return getNetworkController(this);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Each setup step has its own try block, so a failure in one is logged and the later steps
        // still run.
        try {
            setTheme(R.style.AppFullScreenTheme);
        } catch (Exception e) {
            DCGLog.e(e);
        }


        // Builds the shared controller before the network callbacks below can call updateIpAddress
        // on it.
        getNetworkController();

        try {
            // Firebase must be initialised before getInstance; the APP_OPEN event is logged on
            // every onCreate, including recreation after a configuration change.
            FirebaseApp.initializeApp(this);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

            askNotificationPermission();
        } catch (Exception e) {
            DCGLog.e(e);
        }

        // The receiver only reads the three extras and marks the user online in the SDL layer; it
        // is registered further down for the DCG_Notification_Broadcast action.
        try {
            //Create the Notification Broadcast receiver for invitations
            this.mNotificationReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        playerUserId = intent.getStringExtra("user_id");
                        playerDisplayName = intent.getStringExtra("player_display_name");
                        inviteePlayerPicked = intent.getStringExtra("invitee_player_picked");
                        DCGLog.d("onReceive mNotificationReceiver called: userId (" + playerUserId + ")"
                                + " playerDisplayName (" + playerDisplayName + ")"
                                + " inviteePlayerPicked (" + inviteePlayerPicked + ")");
                        SDLActivity.setFriendOnline(playerUserId);
                    }
                }

            };
        } catch (Exception e) {
            DCGLog.e(e);
        }


        try {
            // Create the primary notification channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DCGLog.d("createPrimaryChannel");
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // The channel id comes from a string resource, so notifications posted on that id
                // land in this high-importance channel; creating a channel that already exists is
                // harmless.
                String channelId = getString(R.string.default_notification_channel_id);
                String channelName = "Friend Invites";
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("DCG_Notification_Broadcast");


            // Only this app's own broadcasts reach the receiver: from API 33 it is registered as
            // not exported; older releases lack that flag, so senders must hold this app's
            // signature permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                super.registerReceiver(mNotificationReceiver, filter, RECEIVER_NOT_EXPORTED);
            } else {
                super.registerReceiver(mNotificationReceiver, filter,
                        getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                NetworkRequest.Builder builder = new NetworkRequest.Builder();

                if (cm != null) {
                    // The callback is stored as it is passed so onDestroy can unregister the same
                    // object; an empty NetworkRequest matches any network.
                    cm.registerNetworkCallback(builder.build(), mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            DCGLog.d(" Network Available: onAvailable");
                            // Each newly available network refreshes the controller's IP address;
                            // losing a network is only logged.
                            getNetworkController().updateIpAddress();


                        }

                        @Override
                        public void onLost(Network network) {
                            DCGLog.d(" Network Available: Lost");
                        }

                    });
                }
            } else {

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

                this.mNetworkReceiver = new BroadcastReceiver() {


                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Counts the device as connected when Wi-Fi or mobile data is connected or
                        // still connecting, and only then refreshes the IP address.
                        ConnectivityManager cm = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);

                        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        boolean isConnected = false;
                        if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
                            isConnected = true;
                        }

                        if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) {
                            isConnected = true;
                        }
                        if (isConnected) {
                            getNetworkController().updateIpAddress();
                            DCGLog.d(" Network Available: YES");
                        } else {
                            DCGLog.d(" Network Available: NO");
                        }

                    }
                };
                super.registerReceiver(mNetworkReceiver, intentFilter);

            }
        } catch (Exception e) {
            DCGLog.e(e);
        }

        // Billing is set up after the receivers; onDestroy calls cleanUp on it and drops the
        // reference.
        mBilling = new DCGBilling();
        mBilling.setupBilling(this);
        // Changes the JVM default locale for the whole process, so later default-locale formatting
        // uses English.
        Locale.setDefault(Locale.ENGLISH);
    }

    /**
     * Called from onCreate; the launcher it uses is registered in a field initializer, which runs
     * before onCreate, as the activity result API requires.
     */
    private void askNotificationPermission() {
        // This is only needed for API level 33 (TIRAMISU) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // FCM SDK (and your app) can post notifications.
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // No rationale UI is shown; the permission is not requested again.
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    // The result of the notification permission request is not acted upon
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            });

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Turns a message into an event name by replacing each single space with an underscore and
     * upper-casing it, so "level up" is logged as "LEVEL_UP" and two spaces give two underscores.
     */
    public void logFirebaseEventMsg(String eventMsg) {

        String logString = eventMsg;
        logString = logString.replaceAll(" ", "_");
        logString = logString.toUpperCase(Locale.ROOT);
        DCGLog.d("DCGFirebase log:" + logString);

        // Fetches the instance again so these logging methods work even if the onCreate block
        // above failed before assigning the field.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent(logString, null);
    }

    /**
     * Stores the locale string under the fixed user property "app_locale".
     */
    public void logUserLocale(String locale) {
        DCGLog.d("DCGFirebase log user property: " + locale);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setUserProperty("app_locale", locale);
    }

    public void logUserProperty(String propertyName, String propertyMsg) {

        DCGLog.d("DCGFirebase log user property: " + propertyName);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setUserProperty(propertyName, propertyMsg);
    }

    //Receivers for notifications
    private BroadcastReceiver mNotificationReceiver;

    //Handle the invite data when the activity is relaunched from a notification
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DCGLog.d("DCGInvite onNewIntent");
        // A relaunch delivers a new intent here instead of creating the activity again, so its
        // invite extras are handled the same way as a fresh launch.
        handleInviteIntent(intent);
    }



    /**
     * Chooses between two paths: with a user id the friend is marked online by id, and with only a
     * display name the SDL layer looks the friend up by name.
     */
    public void handleInviteIntent(Intent intent) {

        DCGMasterUtils.logIntent("DCGInvite:handleIntent", intent);

        // The user_id check comes first, so an intent carrying both extras takes the id path.
        if (intent != null && intent.hasExtra("user_id")) {
            playerDisplayName = intent.getStringExtra("player_display_name");
            playerUserId = intent.getStringExtra("user_id");
            inviteePlayerPicked = intent.getStringExtra("invitee_player_picked");
            SDLActivity.setFriendOnline(playerUserId);
            DCGLog.d("DCGInviteUserId", playerUserId + ":" + playerDisplayName + ":" + inviteePlayerPicked);
            //Remove extras from Intent to make sure we don't process the invitation again
            getIntent().removeExtra("player_display_name");
            getIntent().removeExtra("user_id");
            getIntent().removeExtra("invitee_player_picked");
        }else if (intent != null && intent.hasExtra("player_display_name")) {
            // user_id is absent in this branch, so playerUserId becomes null here.
            playerDisplayName = intent.getStringExtra("player_display_name");
            playerUserId = intent.getStringExtra("user_id");
            inviteePlayerPicked = intent.getStringExtra("invitee_player_picked");

            SDLActivity.setFriendByPlayerNameOnly(playerDisplayName);
            DCGLog.d("setFriendByPlayerNameOnly");
            DCGLog.d("DCGInvitePlayer", playerUserId + ":" + playerDisplayName + ":" + inviteePlayerPicked);
            //Remove extras from Intent to make sure we don't process the invitation again
            getIntent().removeExtra("player_display_name");
            getIntent().removeExtra("user_id");
            getIntent().removeExtra("invitee_player_picked");
        }
    }

    /**
     * Facebook's callback manager sees the result first, then the superclass, then the Google Play
     * controller, and only then is the image-picker request code handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            DCGLog.d("DCGFB onActivityResult");
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        getNetworkController().getGooglePlayController().onActivityResult(requestCode, resultCode, data);
        // Handles the result of the chooser opened by sendIntentForPicture; a cancelled pick gives
        // null data and ends at the "uri is null" log.
        if (requestCode == PICK_IMAGE_RESULT) {
            Uri selectedImage = data == null ? null : data.getData();
            InputStream imageStream = null;
            DCGLog.d("DCGFile, pick image");
                if (selectedImage != null) {
                    try {

                        // Starts from the MediaStore value, which is -1 unless the query returns
                        // exactly one row. On API 24 and above it is replaced by the Exif tag read
                        // from the stream; below that, its degrees are turned into the Exif code.
                        int orientation = getOrientation(this, selectedImage);
                        DCGLog.d("DCGFB", "orientation:("+selectedImage.getPath()+") "+ orientation);

                        // The full-size bitmap is decoded before the stream is opened for Exif
                        // reading, so a rotation failure below still leaves an unrotated photo to
                        // save.
                        Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                        try {
                            imageStream = getContentResolver().openInputStream(selectedImage);
                            // On API 24 and above ExifInterface reads from a stream; a missing tag
                            // gives ORIENTATION_NORMAL, which is not UNDEFINED, so the bitmap is
                            // still redrawn with an identity matrix.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ExifInterface ei = new ExifInterface(imageStream);
                                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_NORMAL);
                            } else {
                                orientation = orientation == 90 ? ExifInterface.ORIENTATION_ROTATE_90
                                        : orientation == 180 ? ExifInterface.ORIENTATION_ROTATE_180
                                        : orientation == 270 ? ExifInterface.ORIENTATION_ROTATE_270
                                        : ExifInterface.ORIENTATION_UNDEFINED;
                            }
                            DCGLog.d("DCGFB", "Exif:("+selectedImage.getPath()+") "+ orientation);

                            // Only codes for 90, 180 and 270 rotate; other codes, such as the flip
                            // values, leave the matrix as the identity.
                            Matrix matrix = new Matrix();
                            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                matrix.postRotate(ROTATION_DEGREES);
                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                matrix.postRotate(180);
                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                matrix.postRotate(ROTATION_DEGREES * 3);
                            }

                            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true); // rotating bitmap
                            }

                        } catch (Exception e) {
                            DCGLog.e(e);
                        } finally {
                            if (imageStream != null) {
                                try {
                                    imageStream.close();
                                } catch (IOException e) {
                                    // ignored
                                }
                            }
                        }

                        // Scales the photo to the profile size, rounds it, encodes it as Base64,
                        // then stores that string locally and sends it to the native side.
                        String avatarBase64=DCGMasterUtils.getBase64String(DCGMasterUtils.getRoundedBitmap(scaleMaintainAspectRatio(photo, DCGConstants.PROFILE_WIDTH, DCGConstants.PROFILE_HEIGHT)));
                        DCGMasterUtils.saveToInternalStorageMainPlayerImage(this,avatarBase64 );
                        DCGNativeFunctions.updateAvatarToFB(avatarBase64);
                    } catch (Exception e) {
                        DCGLog.e(e);
                    }


            } else {
                DCGLog.d("DCGFB uri is null");
            }
        }

    }
    /**
     * Scales the source to the target width and centres it vertically in a new ARGB_8888 bitmap; a
     * source taller than the scaled frame has its top and bottom cut off, a shorter one leaves
     * transparent bands.
     */
    public Bitmap scaleMaintainAspectRatio(Bitmap b, int newWidth, int newHeight) {
        Bitmap bOut = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float originalWidth = b.getWidth();
        float originalHeight = b.getHeight();


        Canvas scaledCanvas = new Canvas(bOut);

        // scale to the target width, centre vertically
        float scale = newWidth / originalWidth;

        Matrix scaleMatrix = new Matrix();
        float xTranslation = 0.0f;
        // For example a 400x200 source into a 100x100 target gives scale 0.25, drawn height 50 and
        // yTranslation 25; a 200x400 source gives scale 0.5, height 200 and yTranslation -50.
        float yTranslation = (newHeight - originalHeight * scale) / 2.0f;

        // preScale is applied before the translation, so points are scaled first and then shifted,
        // which keeps yTranslation in target pixels.
        scaleMatrix.postTranslate(xTranslation, yTranslation);

        scaleMatrix.preScale(scale, scale);

        Paint paint = new Paint();
        // Filtering smooths the image when it is scaled down.
        paint.setFilterBitmap(true);

        scaledCanvas.drawBitmap(b, scaleMatrix, paint);

        return bOut;
    }

    /**
     * Returns the MediaStore orientation in degrees, or -1 when there is no cursor or the query
     * does not return exactly one row.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        // Queries only the orientation column for the given content URI.
        Cursor cursor = context.getContentResolver().query(photoUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        if (cursor == null) {
            return -1;
        }
        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }

    /**
     * Decodes the image upright and sampled down when it is larger than MAX_IMAGE_DIMENSION on
     * either side, opening the stream twice: once for bounds and once for pixels.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(photoUri);
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled in and no pixels are
        // decoded.
        dbo.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, dbo);
        is.close();

        int rotatedWidth, rotatedHeight;
        int orientation = getOrientation(context, photoUri);

        // A quarter turn swaps the sides, so the size check uses the upright width and height.
        if (orientation == 90 || orientation == 270) {
            rotatedWidth = dbo.outHeight;
            rotatedHeight = dbo.outWidth;
        } else {
            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
        }

        Bitmap srcBitmap;
        is = context.getContentResolver().openInputStream(photoUri);
        if (rotatedWidth > MAX_IMAGE_DIMENSION || rotatedHeight > MAX_IMAGE_DIMENSION) {
            float widthRatio = (float) rotatedWidth / MAX_IMAGE_DIMENSION;
            float heightRatio = (float) rotatedHeight / MAX_IMAGE_DIMENSION;
            float maxRatio = Math.max(widthRatio, heightRatio);

            // Create the bitmap from file
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The largest ratio is truncated to an int; for example a 2000x1500 image gives ratios
            // 3.906 and 2.93, so inSampleSize is 3.
            options.inSampleSize = (int) maxRatio;
            srcBitmap = BitmapFactory.decodeStream(is, null, options);
        } else {
            srcBitmap = BitmapFactory.decodeStream(is);
        }
        is.close();

        /*
         * if the orientation is not 0 (or -1, which means we don't know), we
         * have to do a rotation.
         */
        if (orientation > 0) {
            // Rotates by the MediaStore degrees; 0 and the -1 unknown value skip this.
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            DCGLog.d("DCGFile: postRotate"+ orientation);

            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                    srcBitmap.getHeight(), matrix, true);
        }

        return srcBitmap;
    }

    // Opens the image chooser
    private void sendIntentForPicture() {
        DCGLog.d("DCGFile:", "%s", getApplicationContext().getFilesDir().getPath());
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks only for images that can be opened as a
        // stream, which onActivityResult needs.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooser = Intent.createChooser(intent, "Select Picture");
        startActivityForResult(chooser, PICK_IMAGE_RESULT);
    }

    /**
     * onActivityResult uses this code to recognise the picker result among those of Facebook and
     * Google Play.
     */
    private static final int PICK_IMAGE_RESULT = DCGConstants.REQUEST_SELECT_PIC;

    private static final int MAX_IMAGE_DIMENSION = 512;

    /**
     * Deletes any saved profile.png under files/saved_images before opening the picker; the new
     * image is handled in onActivityResult.
     */
    public void handleFacebookProcess() {
        String path = getApplicationContext().getFilesDir().getPath();
        String fileName = "profile.png";
        File file = new File(path +"/saved_images", fileName);
        if (file.exists()) {
            file.delete();
            DCGLog.d("DCGFile: deleteFile,"+ file.getPath());
        }
        sendIntentForPicture();
    }

    /**
     * Creates the callback manager once and keeps it, since onActivityResult forwards results to
     * it.
     */
    public void loginFB() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
            DCGLog.d("DCGFB callbackManager created");
        }

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts as logged in only when it exists and has not expired.
        mIsLoggedIn = accessToken != null && !accessToken.isExpired();
        DCGLog.d("DCGFB mIsLoggedIn " + mIsLoggedIn);

        // The callback is registered again on every call; a successful login passes the profile
        // picture URI to the Google Play controller.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        DCGLog.d("DCGFB loginResult success");
                        getNetworkController().getGooglePlayController().SetUserIconForPlayer(getFBProfileUri());
                    }

                    @Override
                    public void onCancel() {
                        DCGLog.d("DCGFB cancelled");
                        DCGMasterUtils.Alert(DCGAndroidActivity.this, "Sorry, we are working on a fix. \n\nFacebook has called onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        DCGLog.d("DCGFB failed:" + exception.getMessage());
                        DCGMasterUtils.Alert(DCGAndroidActivity.this, "Sorry, we are working on a fix. \n\nFacebook has returned the following error: " + exception.getMessage());
                    }
                });
        // The login screen opens only when there is no valid token; its result arrives through
        // onActivityResult.
        if (!mIsLoggedIn)
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    /**
     * May start a login through loginFB; returns null while Facebook has no current profile,
     * otherwise a picture URI sized to the profile constants.
     */
    public Uri getFBProfileUri()
    {
        if(!mIsLoggedIn)
        {
            loginFB();
        }
        if( Profile.getCurrentProfile() == null )
        {
            return null;
        }
        return Profile.getCurrentProfile().getProfilePictureUri(DCGConstants.PROFILE_WIDTH, DCGConstants.PROFILE_HEIGHT);
    }

    /**
     * Reflects only the last loginFB check, not a live token state.
     */
    public boolean isFBLoggedIn(){
        return mIsLoggedIn;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Tears down what onCreate set up; each reference is nulled so a second call does nothing.
     */
    @Override
    protected void onDestroy() {

        if (mBilling != null) {
            mBilling.cleanUp();
            mBilling = null;
        }

        if (mNotificationReceiver != null) {
            unregisterReceiver(mNotificationReceiver);
            mNotificationReceiver = null;
        }

        // Both network registrations are checked because only one of them was made, depending on
        // the API level.
        if (mNetworkCallback != null) {
            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }

        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DCGLog.d("onBackPressed DCG");
        // Back only leaves after confirmation: "no" has no listener and just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        // Calls the superclass back handling, which ends the activity.
                        DCGAndroidActivity.super.onBackPressed();
                    }
                }).create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground tries a silent Google Play sign-in.
        getNetworkController().getGooglePlayController().signInSilently();

    }

}
