/*
 * Tests, under Robolectric, the static helpers in DCGMasterUtils: sharing an invite, opening the
 * store rating page, saving Base64 images, GZip and URL encoding, the release preferences, the
 * current locale, and network state and the local address. Native graphics mode gives Bitmaps real
 * pixels, so decoded images can be checked by color. pngOf builds the Base64 image string that
 * several tests feed in, and it uses DCGMasterUtils itself to encode it.
 */
package com.privoza.android.dcg_utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import com.engine.Device;
import com.engine.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DCGMasterUtilsTest {

    private static String pngOf(int color) throws Exception {
        // A 4 by 4 bitmap of one color, so any pixel, such as (1, 1) or (2, 2), shows that color
        // after decoding.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return DCGMasterUtils.getBase64String(bitmap);
    }

    @Test
    public void shareSendsTheInviteTextThroughAChooserUnlessSomethingIsMissing() {
        Activity activity = Robolectric.setupActivity(Activity.class);

        // Each of these three calls lacks something (no activity, an empty link, no player name),
        // and none of them may start anything.
        DCGMasterUtils.sendShareWithFriend(null, "https://example.com/add", "p1");
        DCGMasterUtils.sendShareWithFriend(activity, "", "p1");
        DCGMasterUtils.sendShareWithFriend(activity, "https://example.com/add", null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        DCGMasterUtils.sendShareWithFriend(activity, "https://example.com/add", "p1");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send to", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("Username:p1 https://example.com/add/p1"));
    }

    @Test
    public void ratingOpensTheStorePageOrSaysThereIsNone() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // checkActivities(true) makes starting an unresolvable intent fail, which is how a device
        // with no store is simulated.
        shadowOf(Device.app()).checkActivities(true);

        DCGMasterUtils.showRating(activity);
        assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());

        // The rating page is the market URI for this app's package, and registering a resolver for
        // it lets the start go through.
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.privoza.card_room"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(storePage, store);
        DCGMasterUtils.showRating(activity);
        assertEquals(storePage.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void savedImagesKeepOrReplaceTheOldFileByTheirRules() throws Exception {
        Context context = Device.app();
        File images = new File(context.getFilesDir(), "saved_images");

        // The return value is the folder, not the file, and the image is written into that folder
        // under the given name.
        assertEquals(images.getAbsolutePath(), DCGMasterUtils.saveToInternalStorage(context, pngOf(Color.RED), "p1"));
        assertEquals(Color.RED, BitmapFactory.decodeFile(new File(images, "p1").getPath()).getPixel(1, 1));
        // Data that does not decode as an image removes the file already saved under that name.
        DCGMasterUtils.saveToInternalStorage(context, Base64.encodeToString("not an image".getBytes(), Base64.NO_WRAP), "p1");
        assertFalse(new File(images, "p1").exists());

        // The main player's image follows a different rule: invalid data leaves the previous
        // profile.png in place.
        DCGMasterUtils.saveToInternalStorageMainPlayerImage(context, pngOf(Color.BLUE));
        DCGMasterUtils.saveToInternalStorageMainPlayerImage(context,
                Base64.encodeToString("not an image".getBytes(), Base64.NO_WRAP));
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(new File(images, "profile.png").getPath()).getPixel(1, 1));
    }

    @Test
    public void encodingsRoundTrip() throws Exception {
        String text = "Café: a long line, a long line, a long line";
        // The text contains a non-ASCII letter, so the round trip also checks the character
        // encoding on both sides.
        assertEquals(text, DCGMasterUtils.decompressGZip(DCGMasterUtils.compressToGZip(text)));

        Bitmap image = DCGMasterUtils.convertStringToBitmap(pngOf(Color.GREEN));
        assertEquals(Color.GREEN, image.getPixel(2, 2));

        // A space becomes + and & becomes %26, and null gives an empty string.
        assertEquals("a+b%26c", DCGMasterUtils.getEncodedString("a b&c"));
        assertEquals("", DCGMasterUtils.getEncodedString(null));
    }

    @Test
    public void releasePreferencesReadBackWhatWasSetAndEmptyForNothing() {
        Context context = Device.app();

        DCGMasterUtils.setStringValue(context, "player", "alice");

        // Read straight from the preferences file named release, to confirm both the file name and
        // the key.
        assertEquals("alice", context.getSharedPreferences("release", Context.MODE_PRIVATE).getString("player", null));
        assertEquals("alice", DCGMasterUtils.getStringValue(context, "player"));
        // A missing key reads back as an empty string, not null.
        assertEquals("", DCGMasterUtils.getStringValue(context, "missing"));
    }

    @Test
    public void theCurrentLocaleIsTheLanguageCodeAndIsLogged() throws Exception {
        Device.nativeLibraries("libWelneRix.so");
        MainActivity main = Device.startMain().get();

        assertEquals("en", DCGMasterUtils.getCurrentLocale(main));
        // The locale is also sent as a Firebase user property under its English display name.
        assertTrue(Device.logs("Firebase").contains("user property app_locale=English"));
        // After switching the qualifiers to nl, a newly started MainActivity must report nl and
        // log Dutch.
        RuntimeEnvironment.setQualifiers("nl");
        assertEquals("nl", DCGMasterUtils.getCurrentLocale(Device.startMain().get()));
        assertTrue(Device.logs("Firebase").contains("user property app_locale=Dutch"));
    }

    @Test
    public void networkStateAndTheLocalAddressComeFromTheDevice() throws Exception {
        Context context = Device.app();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // A known Wi-Fi address gives getLocalIp something to report.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(99), null);

        assertTrue(DCGMasterUtils.isOnline(context));
        assertTrue(DCGMasterUtils.isConnectedInternet(context));
        assertEquals("192.168.1.23", DCGMasterUtils.getLocalIp(context));

        // Both the active network info and the registered networks are cleared, so neither shows a
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).clearAllNetworks();
        assertFalse(DCGMasterUtils.isOnline(context));
        assertFalse(DCGMasterUtils.isConnectedInternet(context));
    }
}
