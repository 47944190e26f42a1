/*
 * Signs the player in to Google Play Games, then sends the player's identity, email, OS version,
 * local IP, push-messaging token and locale to native code in one batch. signIn first uses a
 * cached account that already holds the games scopes. If there is none, it tries a silent sign-in,
 * and if that fails it shows the interactive sign-in screen, whose result comes back through
 * onActivityResult. Every success path ends in sendAppInfo, which mDataSentToNative gates so the
 * batch is sent once. Other members download a profile image from a URL and hand it to native code
 * as Base64, report IP changes, and read image orientation.
 */
package com.privoza.android.dcg_google_play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import com.privoza.android.DCGConstants;
import com.privoza.android.DCGNativeFunctions;
import com.privoza.android.dcg_activities.DCGAndroidActivity;
import com.privoza.android.dcg_utils.DCGLog;
import com.privoza.android.dcg_utils.DCGMasterUtils;
import com.privoza.android.dcg_utils.DCGNetworkUtils;
import com.privoza.android.lib.R;
import com.facebook.FacebookSdk;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Holds sign-in state for one activity; the account field is set asynchronously by Play Games
 * callbacks, and the other members read it as the signed-in flag.
 */
@SuppressWarnings("unused")
public class DCGLoginManager {

    /**
     * Request code that onActivityResult matches to recognise the result of the interactive
     * sign-in screen.
     */
    private static int RC_SIGN_IN = 9001;

    /**
     * Context for every Play Games, Firebase and UI call; the constructor guarantees it is
     * non-null.
     */
    DCGAndroidActivity mAct = null;

    /**
     * Null until a sign-in path succeeds; isUserSignedIn, getEmail and the player lookups all
     * depend on it.
     */
    GoogleSignInAccount mSignedInAccount;

    /**
     * Set after a setOnlineInfo call so that later sendAppInfo calls skip the signed-in path.
     */
    private boolean mDataSentToNative = false;

    // IP related fields
    String localIp = "";

    /**
     * Set when interactive sign-in fails, so the next sendAppInfo sends a fixed offline identity
     * instead of querying the player; that call clears it again.
     */
    boolean mBypassGoogleSign = false;

    /**
     * When true, the profile menu opens in native code right after the online info is sent.
     */
    boolean isShowProfileAfterEnabled = false;

    /**
     * Fails fast on a null activity, because every later call dereferences mAct without checking
     * it.
     */
    public DCGLoginManager(DCGAndroidActivity act) {

        if (act == null) {
            throw new RuntimeException("Activity cannot be null");
        }

        mAct = act;
    }

    /**
     * Launches the interactive games sign-in screen; its outcome arrives later in onActivityResult
     * with RC_SIGN_IN.
     */
    private void startSignInIntent() {

        // Initialize sign in client
        // start sign in intent
        GoogleSignInClient signInClient = GoogleSignIn.getClient(mAct, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = signInClient.getSignInIntent();
        mAct.startActivityForResult(intent, RC_SIGN_IN);
    }

    /**
     * Results with any other request code are ignored; resultCode is not read, and success is
     * judged only from the sign-in result in the intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            // Extracts the account or a failure status from the returned intent.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            if (result.isSuccess()) {
                // The signed in account is stored in the result.
                mSignedInAccount = result.getSignInAccount();

                sendAppInfo();

            } else {
                // Sign in failed: continue without a Google account and show the error

                String message = result.getStatus().getStatusMessage();
                // Falls back to a localized generic message when the status carries no text, so
                // the dialog is never empty.
                if (message == null || message.isEmpty()) {
                    message = mAct.getString(R.string.signin_other_error);
                }

                DCGLog.d("result: " + result.toString());
                // Both outcomes still call sendAppInfo; on failure this flag makes it send the
                // fixed identity so native code receives some online info.
                mBypassGoogleSign = true;

                sendAppInfo();

                new AlertDialog.Builder(mAct).setMessage(message)
                        .setNeutralButton(android.R.string.ok, null).show();
            }
        }
    }

    /**
     * Stores an account without sending anything to native code, unlike signIn. The cached account
     * is taken when it already has the games scopes; otherwise a silent sign-in runs and a failure
     * leaves the field unchanged.
     */
    public void signInSilently() {

        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mAct);

        if (GoogleSignIn.hasPermissions(account, signInOption.getScopeArray())) {
            mSignedInAccount = account;
        } else {
            GoogleSignInClient signInClient = GoogleSignIn.getClient(mAct, signInOption);
            signInClient.silentSignIn().addOnCompleteListener(mAct, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        mSignedInAccount = task.getResult();
                    }
                }
            });
        }
    }

    /**
     * Sends nothing when Play Services are unavailable. Otherwise it escalates from cached account
     * to silent sign-in to interactive sign-in, and exceptions are logged and swallowed.
     */
    public void signIn() {
        try {

            if (!DCGMasterUtils.isPlayServicesAvailable(mAct))
                return;

            // Get the SignInOption
            GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mAct);

            // hasPermissions checks that the last signed-in account, which may be null, already
            // holds every scope of the default games options.
            if (GoogleSignIn.hasPermissions(account, signInOption.getScopeArray())) {
                mSignedInAccount = account;

                DCGLog.d("DCGGooglePlay", "onConnected ");
                sendAppInfo();

            } else {

                // The silent sign-in listener is tied to mAct, so it runs on the main thread while
                // the activity is active.
                GoogleSignInClient signInClient = GoogleSignIn.getClient(mAct, signInOption);
                signInClient.silentSignIn().addOnCompleteListener(mAct, new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            mSignedInAccount = task.getResult();

                            DCGLog.d("DCGGooglePlay", "onConnected2 ");

                            sendAppInfo();
                        } else {
                            // Player will need to sign-in explicitly using via UI
                            startSignInIntent();
                        }
                    }
                });
            }

        } catch (Exception e) {
            DCGLog.e(e);
        }
    }


    /**
     * True once any sign-in path has stored an account; a failed interactive sign-in leaves it
     * false.
     */
    public boolean isUserSignedIn() {
        return mSignedInAccount != null;
    }


    /**
     * Exchanges the account's server auth code for a Play Games credential and signs in to
     * Firebase Auth with it; the outcome is only logged.
     */
    private void firebaseAuthWithPlayGames(GoogleSignInAccount acct) {
        Log.d("ContentValues", "firebaseAuthWithPlayGames:" + acct.getId());

        FirebaseAuth auth = FirebaseAuth.getInstance();
        AuthCredential credential = PlayGamesAuthProvider.getCredential(acct.getServerAuthCode());
        auth.signInWithCredential(credential)
                .addOnCompleteListener(mAct, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            DCGLog.d("ContentValues", "signInWithCredential:success");
                            FirebaseUser user = auth.getCurrentUser();
                        } else {
                            DCGLog.d("ContentValues", "signInWithCredential:failure", task.getException());
                        }
                    }
                });
    }


    /**
     * Sends the online-info batch to native code at most once per successful path. The bypass
     * branch runs first and sends fixed values; otherwise the batch needs a signed-in account, no
     * earlier send, and network access.
     */
    public void sendAppInfo() {

        // Clearing the flag at once makes the fixed-identity send one-shot per failed sign-in.
        if(mBypassGoogleSign) {
            mBypassGoogleSign = false;

            // in order to show profile menu after user signed in
            isShowProfileAfterEnabled = true;

            // Fixed name and id, sent in place of a player lookup; the token slot also gets
            // "unknown", and getEmail returns "unknown" when no account is stored.
            String user = "unknown";
            String uid = "1234";

            DCGLog.d("DCGGooglePlay", "GetCurrentPlayer success, setOnlineInfo (%s, %s_", user, uid);

            DCGNativeFunctions.setOnlineInfo(
                    DCGMasterUtils.getEncodedString(uid),
                    DCGMasterUtils.getEncodedString(user),
                    DCGMasterUtils.getEncodedString(getEmail()),
                    DCGMasterUtils.getEncodedString("Android_" + Build.VERSION.RELEASE),
                    DCGMasterUtils.getEncodedString("1"),
                    DCGMasterUtils.getEncodedString(localIp),
                    DCGMasterUtils.getEncodedString("unknown"),
                    DCGMasterUtils.getEncodedString(DCGMasterUtils.getCurrentLocale(mAct))
            );

            if (isShowProfileAfterEnabled) {
                DCGNativeFunctions.showDCGMenu("menu_profile");
            }

            // we flag it as sent to native
            // so that we never call it again
            mDataSentToNative = true;

            // Returning here keeps the signed-in branch from running in the same call.
            return;
        }

        // The flag keeps a second sign-in callback or an external call from sending the batch
        // again.
        if (isUserSignedIn() && !mDataSentToNative) {

            // When offline, nothing is sent and the flag stays false, so a later call can retry.
            if(! DCGNetworkUtils.isOnline(mAct))
                return;

            setupOnlineInfo();
        }
    }

    /**
     * Runs three steps in order: fetch the FCM registration token, look up the current Play Games
     * player, then call setOnlineInfo with both. Each step waits on the previous task, so a
     * failure at any step stops the chain without sending anything.
     */
    public void setupOnlineInfo() {

        try {
            // The token is needed before the player lookup because it is one of the values sent to
            // native code.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                DCGLog.d("ContentValues", "Fetching FCM registration token failed" + task.getException());
                                return;
                            }

                            // Get new FCM registration token
                            String token = task.getResult();

                            DCGLog.d("Firebase (onSuccess) token: " + token);

                            // Checked again inside the callback because the account must be
                            // present for the players client.
                            if (isUserSignedIn()) {

                                // The IP is refreshed here and stored in localIp, which a later
                                // bypass send also reads.
                                localIp = DCGMasterUtils.getLocalIp(mAct);

                                // The players client is built for the stored account, so it
                                // reports that account's player id and display name.
                                PlayersClient client = Games.getPlayersClient(mAct, mSignedInAccount);
                                Task<Player> playerTask = client.getCurrentPlayer();

                                DCGLog.d("start GetCurrentPlayer ");

                                playerTask.addOnCompleteListener(mAct, new OnCompleteListener<Player>() {

                                    @Override
                                    public void onComplete(@NonNull Task<Player> task) {

                                        Player uiPlayer = null;
                                        if(task.isSuccessful()) {
                                            uiPlayer = task.getResult();
                                        }

                                        // Only a successful lookup with a player sends data;
                                        // otherwise an error is logged and mDataSentToNative stays
                                        // false.
                                        if (uiPlayer != null) {

                                            // Direct to Native from Android,
                                            DCGLog.d("DCGGooglePlay", "GetCurrentPlayer success, setOnlineInfo (%s, %s_", uiPlayer.getDisplayName(), uiPlayer.getPlayerId());

                                            DCGNativeFunctions.setOnlineInfo(
                                                    DCGMasterUtils.getEncodedString(uiPlayer.getPlayerId()),
                                                    DCGMasterUtils.getEncodedString(uiPlayer.getDisplayName()),
                                                    DCGMasterUtils.getEncodedString(getEmail()),
                                                    DCGMasterUtils.getEncodedString("Android_" + Build.VERSION.RELEASE),
                                                    DCGMasterUtils.getEncodedString("1"),
                                                    DCGMasterUtils.getEncodedString(localIp),
                                                    DCGMasterUtils.getEncodedString(token),
                                                    DCGMasterUtils.getEncodedString(DCGMasterUtils.getCurrentLocale(mAct))
                                            );

                                            if(isShowProfileAfterEnabled) {
                                                DCGNativeFunctions.showDCGMenu("menu_profile");
                                            }

                                            // we flag it as sent to native
                                            // so that we never call it again
                                            mDataSentToNative = true;
                                        } else {

                                            // uiPlayer was null
                                            DCGLog.e("DCGGooglePlay: Error shouldnt get here");
                                        }
                                    }
                                });

                            }

                        }
                    });
        } catch(Exception e) {
            DCGLog.e(e);
        }
    }

    /**
     * Passes the URI as its string form to the URL downloader, so it must be a scheme that
     * java.net.URL can open, such as http or https.
     */
    public void SetUserIconForPlayer(Uri imageUri) {
        getBitmapFromURL(String.valueOf(imageUri));
    }


    /**
     * Reads EXIF data from a file URI through its path, or from a content URI through a stream. A
     * content URI is read only on API 24 (N) or later, where the stream constructor exists. Any
     * other scheme, or an IOException, returns null.
     */
    public ExifInterface getExifInterface(Context context, Uri uri) {
        try {
            String filePath = uri.toString();
            ExifInterface exif = null;

            if (filePath.startsWith("file://")) {
                exif = new ExifInterface(uri.getPath());

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && filePath.startsWith("content://")) {
                // try-with-resources closes the stream once the EXIF header has been parsed.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    exif = new ExifInterface(in);
                }

            }

            return exif;

        } catch (IOException e) {

            e.printStackTrace();
        }

        return null;
    }


    /**
     * Returns the orientation column of the newest row in the external images table, sorted by
     * date added descending; if there are no rows or the query returns null, it returns 0.
     */
    @SuppressLint("Range")
    private static int getRotation(Context context, Uri imageUri) {

        int rotation = 0;
        ContentResolver content = context.getContentResolver();

        // Column 0 of the projection is ORIENTATION, which the loop reads by index.
        Cursor mediaCursor = content.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION,
                        MediaStore.Images.ImageColumns.DATE_ADDED}, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");

        // The loop takes only the first row and breaks, which is the newest image under the
        // descending sort.
        if (mediaCursor != null && mediaCursor.getCount() != 0) {
            while (mediaCursor.moveToNext()) {
                rotation = mediaCursor.getInt(0);
                break;
            }
        }

        if (mediaCursor != null) {
            mediaCursor.close();
        }

        return rotation;
    }

    /**
     * Maps EXIF orientation codes to clockwise degrees, for example ORIENTATION_ROTATE_270 to 270.
     * Any other code, including normal or flipped orientations, maps to 0.
     */
    private static int exifToDegrees(int exifOrientation) {

        int degree = 0;

        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degree = 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degree = 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degree = 270;
        }

        return degree;
    }

    /**
     * Returns a BitmapDrawable's own bitmap unrounded; any other drawable is drawn onto a new ARGB
     * bitmap, which is then rounded.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes of zero or
        // less, so each side is clamped to at least 1; a drawable reporting -1 by -1 becomes a 1x1
        // bitmap.
        int width = drawable.getIntrinsicWidth();
        width = width > 0 ? width : 1;
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 1;

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return DCGMasterUtils.getRoundedBitmap(bitmap);
    }

    /**
     * Decodes profile.jpg from the given directory; a missing file only prints a stack trace.
     */
    private void loadImageFromStorage(String path) {

        try {
            File f = new File(path, "profile.jpg");
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads and decodes the image on a worker thread and scales it to the profile size. Back
     * on the UI thread it rounds the image, encodes it as Base64, saves it to internal storage and
     * passes the string to native code. Failures at any stage are logged, not thrown.
     */
    public void getBitmapFromURL(final String src) {

        // Network access must not run on the main thread, so the download runs on a
        // separate thread and the UI work is posted back with runOnUiThread.

        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(src);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    Bitmap decoded = BitmapFactory.decodeStream(input);
                    input.close();
                    connection.disconnect();
                    // decodeStream returns null for data that is not an image; raising IOException
                    // sends that case to the same log-and-stop path as network errors.
                    if (decoded == null) {
                        throw new IOException("Not an image: " + src);
                    }
                    // Scales to the fixed profile width and height without filtering, so the
                    // aspect ratio is not preserved.
                    Bitmap myBitmap = Bitmap.createScaledBitmap(decoded, DCGConstants.PROFILE_WIDTH,
                            DCGConstants.PROFILE_HEIGHT, false);
                    myBitmap.setHasAlpha(true);

                    DCGLog.d("DCGFB load: " + src);

                    // The rounding, saving and native call run on the UI thread; myBitmap is
                    // effectively final, so the inner runnable can capture it.
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ImageView imgView = new ImageView(FacebookSdk.getApplicationContext());
                                imgView.setImageURI(null);
                                imgView.setImageBitmap(DCGMasterUtils.getRoundedBitmap(myBitmap));

                                DCGLog.d("DCGFB load: " + myBitmap);

                                // Rounding runs again on the same scaled bitmap for this encoding.
                                String encodedString  = DCGMasterUtils.getBase64String(DCGMasterUtils.getRoundedBitmap(myBitmap));

                                // The same Base64 string is saved and then passed to
                                // updateAvatarToFB, so the stored and sent images match.
                                DCGMasterUtils.saveToInternalStorageMainPlayerImage(FacebookSdk.getApplicationContext(), encodedString);

                                DCGNativeFunctions.updateAvatarToFB(encodedString);

                            } catch (Exception e) {
                                DCGLog.e(e);
                            }

                        }
                    });
                } catch (IOException e) {
                    DCGLog.e(e);
                }
            }
        }).start();
    }


    /**
     * Reports a network change to native code with the current player and the new local IP. It
     * does nothing without an activity, an IP or a signed-in account.
     */
    public void updateIpAddress() {

        if(mAct == null)
            return;

        String local = DCGMasterUtils.getLocalIp(mAct);

        // An empty IP means no usable interface, so nothing is reported.
        if(TextUtils.isEmpty(local))
            return;

        try {
            DCGLog.d("DCGGooglePlay", "updateIpAddress (" + local + ")");

            // The account is needed for the players client, which supplies the id and name sent
            // with the IP.
            if (isUserSignedIn()) {
                PlayersClient client = Games.getPlayersClient(mAct, mSignedInAccount);
                Task<Player> playerTask = client.getCurrentPlayer();

                playerTask.addOnCompleteListener(mAct, new OnCompleteListener<Player>() {

                    @Override
                    public void onComplete(@NonNull Task<Player> task) {

                        Player uiPlayer = null;
                        if(task.isSuccessful()) {
                            uiPlayer = task.getResult();
                        }

                        // As in setupOnlineInfo, a failed lookup only logs an error.
                        if (uiPlayer != null) {
                            DCGNativeFunctions.handleNetworkChange(
                                    DCGMasterUtils.getEncodedString(uiPlayer.getPlayerId()),
                                    DCGMasterUtils.getEncodedString(uiPlayer.getDisplayName()),
                                    DCGMasterUtils.getEncodedString(getEmail()),
                                    DCGMasterUtils.getEncodedString("1"),
                                    DCGMasterUtils.getEncodedString("Android_" + Build.VERSION.RELEASE),
                                    DCGMasterUtils.getEncodedString(local)
                            );
                        } else {

                            // uiPlayer was null
                            DCGLog.e("DCGGooglePlay: Error shouldnt get here");
                        }
                    }
                });
            }

        } catch (Exception e) {
        }

    }

    /**
     * Returns the account's email. With no account stored, the NullPointerException is caught and
     * logged and "unknown" is returned.
     */
    public String getEmail() {

        String email = "unknown";

        try {
            email = mSignedInAccount.getEmail();
        } catch (Exception e) {
            DCGLog.e(e);
        }

        return email;
    }


    /**
     * Builds games options that request a server auth code for the web client id, and a FirebaseUI
     * sign-in intent offering phone, Google, Facebook and anonymous providers. It then launches
     * that intent through signInLauncher; gso is not passed to the intent.
     */
    private void startLoginForOtherAuths() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestServerAuthCode(mAct.getString(R.string.default_web_client_id))
                .build();


        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.PhoneBuilder().build(),
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.FacebookBuilder().build(),
                new AuthUI.IdpConfig.AnonymousBuilder().build()
        );

        // Create and launch sign-in intent
        Intent signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .build();

        signInLauncher.launch(signInIntent);

    }

    /**
     * Launcher field that startLoginForOtherAuths launches; it is final and initialised to null.
     */
    protected final ActivityResultLauncher<Intent> signInLauncher = null;

    /**
     * Logs the Firebase user's display name after a FirebaseUI flow ends with RESULT_OK; other
     * outcomes are ignored.
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) {
        IdpResponse response = result.getIdpResponse();
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Successfully signed in
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                DCGLog.d("DCGFirebase", "user %s", user.getDisplayName());
            }
        }
    }

    /**
     * Makes the next successful online-info send also open the profile menu in native code.
     */
    public void setShowProfileMenuAfter() {
        isShowProfileAfterEnabled = true;
    }
}
