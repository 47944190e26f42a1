/*
 * Tests how a new profile picture reaches the engine, either from a Facebook login's picture URL
 * or from a gallery pick. Native graphics mode is used so that bitmaps hold real pixels. Each test
 * starts MainActivity with no Facebook token or profile and destroys it afterwards. avatar() waits
 * for the updateAvatarToFB call, decodes its Base64 PNG and compares it with the copy saved as
 * saved_images/profile.png. A local HttpServer serves the login picture; the Gallery provider,
 * read through the DecodingMediaStoreImages shadow, serves the picked one.
 */
package com.privoza.android.dcg_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;

import com.engine.Device;
import com.engine.MainActivity;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private File profile;

    @Before
    public void setUp() throws Exception {
        Device.nativeLibraries("libWelneRix.so");
        // Clearing both the token and the profile makes every test start logged out.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        controller = Device.startMain();
        main = controller.get();
        // This is where the app saves the avatar; avatar() and openPicker both check it.
        profile = new File(main.getFilesDir(), "saved_images/profile.png");
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Solid left and right halves. */
    private static Bitmap halves(int width, int height, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(left);
        // The split is at width / 2. For a width of 200 the left colour covers x 0 to 99 and the
        // right colour covers 100 to 199.
        canvas.drawRect(0, 0, width / 2f, height, paint);
        paint.setColor(right);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        return bitmap;
    }

    /** Waits for the avatar to reach the engine, checks that it is saved too, and returns it. */
    private Bitmap avatar() throws Exception {
        // Sleeping and idling in turn lets work that finishes off the main thread post back and
        // complete. The loop gives up after 100 rounds of 50 ms, about 5 seconds, and the get(0)
        // below then fails.
        for (int i = 0; i < 100 && Device.logs("Engine").isEmpty(); i++) {
            Thread.sleep(50);
            Device.idle();
        }
        String call = Device.logs("Engine").get(0);
        assertTrue(call, call.startsWith("updateAvatarToFB("));
        // The text between "updateAvatarToFB(" and the closing parenthesis is Base64 without line
        // wraps.
        byte[] png = Base64.decode(call.substring("updateAvatarToFB(".length(), call.length() - 1), Base64.NO_WRAP);
        Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(256, sent.getWidth());
        assertEquals(256, sent.getHeight());
        // Pixel (2, 2) is in a corner outside the rounded circle, so it must be transparent.
        assertEquals(Color.TRANSPARENT, sent.getPixel(2, 2));
        Bitmap saved = BitmapFactory.decodeFile(profile.getPath());
        // sameAs compares size, config and every pixel, so the saved file must match what was sent
        // exactly.
        assertTrue(saved.sameAs(sent));
        return sent;
    }

    private ShadowActivity.IntentForResult openLogin() {
        main.loginFB();
        // loginFB starts the login for a result, and the tests answer it with receiveResult.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
        return login;
    }

    @Test
    public void aFacebookLoginSendsTheRoundedProfilePictureAndSkipsOneThatIsNoImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 300x150 all-green PNG. It is not square, so it has to be fitted into the 256x256
        // avatar.
        halves(300, 150, Color.GREEN, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, png);
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png.toByteArray());
            }
        });
        // /broken sends an empty body, which decodes to no image. As the longer matching prefix,
        // this context handles /broken.png instead of /.
        server.createContext("/broken", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().close();
        });
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler device = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on background threads are collected here instead of crashing, so the
        // test can assert there were none. The previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        server.start();
        try {
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            // The broken URL comes first and checks that a response with no image sends nothing
            // and does not crash. The first engine call is then the green login picture.
            main.getNetworkController().getGooglePlayController().SetUserIconForPlayer(Uri.parse(host + "/broken.png"));
            ShadowActivity.IntentForResult login = openLogin();
            String picture = host + "/alice.png";
            shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK,
                    new Intent().putExtra(LoginManager.EXTRA_PICTURE_URL, picture));

            Bitmap sent = avatar();
            // The centre of the 256x256 avatar lies inside the circle and shows the green picture.
            assertEquals(Color.GREEN, sent.getPixel(128, 128));
            // The picture URL gets width=256&height=256 appended, and only one request reaches the
            // / context.
            assertEquals(Collections.singletonList("/alice.png?width=256&height=256"), requests);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(device);
            server.stop(0);
        }
    }

    @Test
    public void aCancelledOrFailedFacebookLoginShowsAnAlert() {
        ShadowActivity.IntentForResult login = openLogin();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        // A cancelled login shows the onCancel text as a toast.
        assertEquals("Sorry, we are working on a fix. \n\nFacebook has called onCancel", ShadowToast.getTextOfLatestToast());

        login = openLogin();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
        assertEquals("Sorry, we are working on a fix. \n\nFacebook has returned the following error: denied",
                ShadowToast.getTextOfLatestToast());
        // Neither failure sends an avatar to the engine.
        assertEquals(Collections.emptyList(), Device.logs("Engine"));
    }

    /** The host's gallery: one picture, with the orientation the media store keeps for it. */
    public static class Gallery extends ContentProvider {
        /**
         * The test sets this file before the provider is used, and openFile serves it for any URI.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every query gets one row holding 90, the picture's stored rotation in degrees.
            cursor.addRow(new Object[] {90});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** JPEG shifts colours a little. */
    private static boolean near(int expected, int actual) {
        // Each colour channel may differ by at most 7, and alpha must be fully opaque. For
        // example, (250, 5, 3) is near pure red: 255 − 250 = 5, and 5 and 3 are both under 8.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 8 && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8 && Color.alpha(actual) == 255;
    }

    /** Robolectric answers MediaStore's getBitmap with a blank bitmap; this decodes the picture as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStoreImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream input = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(input);
            }
        }
    }

    private ShadowActivity.IntentForResult openPicker() throws Exception {
        // A profile.png is created first so that the check below shows handleFacebookProcess
        // deletes the old avatar before the picker opens.
        profile.getParentFile().mkdirs();
        assertTrue(profile.createNewFile());
        main.handleFacebookProcess();
        assertFalse(profile.exists());
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals(2121, picker.requestCode);
        return picker;
    }

    @Test
    @Config(shadows = DecodingMediaStoreImages.class)
    public void aPickedPictureIsTurnedUprightFittedRoundedAndSent() throws Exception {
        // Landscape, red left and blue right, stored on its side: upright, red is on top.
        Gallery.picture = new File(main.getCacheDir(), "picked.jpg");
        // Quality 100 keeps the JPEG colour drift within what near() accepts.
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            halves(200, 100, Color.RED, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(Gallery.picture.getPath());
        // The EXIF orientation agrees with the 90 that the Gallery query returns.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        ShadowActivity.IntentForResult picker = openPicker();

        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));

        Bitmap sent = avatar();
        // In the upright picture, (200, 70) lies in the upper half and (60, 190) in the lower
        // half. Both points are about 92 pixels from the centre (128, 128), so they fall inside
        // the circle.
        assertTrue(near(Color.RED, sent.getPixel(200, 70)));
        assertTrue(near(Color.BLUE, sent.getPixel(60, 190)));
    }

    @Test
    public void aCancelledPickChangesNothingMore() throws Exception {
        ShadowActivity.IntentForResult picker = openPicker();

        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // Idling gives any posted work the chance to run before the test checks that nothing was
        // saved or sent.
        Device.idle();

        // The old avatar was deleted when the picker opened, and cancelling does not bring it
        // back.
        assertFalse(profile.exists());
        assertEquals(Collections.emptyList(), Device.logs("Engine"));
    }
}
