/*
 * General static helpers for the game client: locale lookup, bitmap rounding, base64 and GZip
 * conversion, saving images to internal storage, URL encoding, and share or store intents. Images
 * travel as NO_WRAP base64 PNG: getBase64String produces it, and convertStringToBitmap decodes it
 * for both saveToInternalStorage methods, which write under filesDir/saved_images. Through its
 * superclasses it also exposes the app check, shared preference and graphics helpers.
 */
package com.privoza.android.dcg_utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.privoza.android.dcg_activities.DCGAndroidActivity;
import com.privoza.android.lib.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DCGMasterUtils extends DCGAppChecks {

    public static void logIntent(Intent intent) {
        logIntent("DCG:logIntent",intent);
    }

    /**
     * Return the language code of the current locale, and log its display language
     * @param activity DCGAndroidActivity
     * @return lowercase ISO 639 language code, such as "en" or "nl"
     */
    public static String getCurrentLocale(DCGAndroidActivity activity) {
        // API 24 and later read the first entry of the LocaleList; older versions use the single
        // configuration locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = activity.getResources().getConfiguration().getLocales().get(0);
            DCGLog.d("DCGLanguage1 : " + locale.getDisplayLanguage());
            // The activity receives the display name, such as "English", while the caller gets the
            // code, such as "en".
            activity.logUserLocale(locale.getDisplayLanguage());
            return locale.getLanguage();
        } else {

            DCGLog.d("DCGLanguage2 : " + activity.getResources().getConfiguration().locale.getDisplayLanguage());
            activity.logUserLocale(activity.getResources().getConfiguration().locale.getDisplayLanguage());
            return activity.getResources().getConfiguration().locale.getLanguage();
        }
    }

    public static void logIntent(String prefix,Intent intent) {
    }

    public static Bitmap getRoundedBitmap(Bitmap aBitmap) {
        // The output matches the input size and uses ARGB_8888, so corners outside the oval can
        // stay transparent.
        Bitmap output = Bitmap.createBitmap(aBitmap.getWidth(),
                aBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, aBitmap.getWidth(), aBitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The oval fills the whole bounds, so a 100x100 input becomes a circle and a 200x100 input
        // an ellipse; the paint colour only marks the mask area.
        canvas.drawOval(rectF, paint);
        // SRC_IN keeps source pixels only where the oval was drawn, so the mask must be painted
        // before the mode is set.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(aBitmap, rect, rect, paint);
        return output;
    }

    /**
     * Returns the directory path, not the file path, and returns it even when decoding or writing
     * failed; base64 must be non-null because its length is logged before the try block.
     */
    public static String saveToInternalStorage(Context context, String base64, final String aPlayerId) {
        Bitmap bitmap;
        String path = context.getFilesDir().getPath();
        File directory = new File(path+"/saved_images");
        if (!directory.exists()) {
            boolean b = directory.mkdirs();
            if (b) {
                DCGLog.d("DCGFile: creating directory:" + directory.getPath());
            }
        }
        DCGLog.d("DCGFile: base64 (" + base64.length() + ")" + base64);
        FileOutputStream outputStream = null;
        try {
            bitmap = convertStringToBitmap(base64);
            File localPlayerFile = new File(directory, aPlayerId);
            // The old file is deleted before the bitmap is checked, so an undecodable string
            // removes the player's previous image and writes nothing.
            if(localPlayerFile.exists()) {
                boolean b = localPlayerFile.delete();
                if (b) {
                    DCGLog.d("DCGFile: delete file:" + localPlayerFile.getPath());
                }
            }
            if(bitmap != null) {
                outputStream = new FileOutputStream(localPlayerFile);
                bitmap.setHasAlpha(true);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
        } catch (Exception e) {
            DCGLog.e(e);
        } finally {
            // The stream is closed in finally so that the file handle is released even when
            // compress throws.
            try {
                if(outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                DCGLog.e(e);
            }
        }
        DCGLog.d("DCGFile savedPlayer(" + aPlayerId + "): " + directory.getAbsolutePath());
        return directory.getAbsolutePath();
    }

    /**
     * Works like saveToInternalStorage but always writes "profile.png". The old file is deleted
     * only after decoding succeeds, so a bad string keeps the previous profile image.
     */
    public static String saveToInternalStorageMainPlayerImage(Context context, String base64) {
        Bitmap bitmap;
        String path = context.getFilesDir().getPath();
        File directory = new File(path+"/saved_images");
        if (!directory.exists()) {
            boolean b = directory.mkdirs();
            if (b) {
                DCGLog.d("DCGFB: creating directory:" + directory.getPath());
            }
        }
        DCGLog.d("DCGFB: base64 (" + base64.length() + ")" + base64);
        FileOutputStream outputStream = null;
        try {
            bitmap = convertStringToBitmap(base64);
            if(bitmap != null) {
                File localPlayerFile = new File(directory, "profile.png");
                if (localPlayerFile.exists()) {
                    boolean b = localPlayerFile.delete();
                    if (b) {
                        DCGLog.d("DCGFile: deleteFile," + localPlayerFile.getPath());
                    }
                }
                outputStream = new FileOutputStream(localPlayerFile);
                bitmap.setHasAlpha(true);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
        } catch (Exception e) {
            DCGLog.e(e);
        } finally {
            try {
                if(outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                DCGLog.e(e);
            }
        }
        DCGLog.d("DCGFB savedProfile: " + directory.getAbsolutePath());
        return directory.getAbsolutePath();
    }

    /**
     * Encode bitmap as PNG to a base64 string
     * @param aBitmap Bitmap for convert to string
     * @return encoded string
     */
    public static String getBase64String(Bitmap aBitmap) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        aBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();

        // NO_WRAP leaves out line breaks, which matches the flag convertStringToBitmap uses when
        // decoding.
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
    }

    /**
     * Compress input string by GZip
     * @param aString String to compress
     * @return byte[] of compressed input string
     * @throws IOException
     */
    public static byte[] compressToGZip(String aString) throws IOException {
        // The string length is only an initial buffer size, and getBytes uses the platform default
        // charset.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(aString.length());
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
        gzipOutputStream.write(aString.getBytes());
        // Closing the GZip stream writes the remaining deflate data and trailer; reading the bytes
        // before this would give a truncated archive.
        gzipOutputStream.close();
        byte[] compressedStream = outputStream.toByteArray( );
        outputStream.close();
        return compressedStream;
    }

    /**
     * Decompress input byte[] by GZip
     * @param aByteArray Byte[] array to decompress (compress by compressToGZip)
     * @return String decompressed string
     * @throws IOException
     */
    public static String decompressGZip(byte[] aByteArray) throws IOException {
        final int BUFFER_SIZE = 32;
        ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream(aByteArray);
        GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream, BUFFER_SIZE);
        // collect all bytes first so multi-byte characters are not split between chunks
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int size = 0;
        byte[] buffer = new byte[BUFFER_SIZE];

        // read returns at most 32 bytes per call and -1 at the end of the stream.
        while ((size = gzipInputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, size);
        }

        gzipInputStream.close();
        byteArrayInputStream.close();
        // Decodes with the platform default charset, matching compressToGZip, so a round trip
        // returns the original string.
        return new String(byteArrayOutputStream.toByteArray());
    }

    /**
     * Convert input string in base64 format to Bitmap
     * @param encodedString base64 string to convert
     * @return Bitmap converted bitmap
     */

    public static Bitmap convertStringToBitmap(String encodedString)
            throws IOException
    {
        // Malformed base64 makes Base64.decode throw IllegalArgumentException, which is not caught
        // here.
        byte[] imageAsBytes = Base64.decode(encodedString, Base64.NO_WRAP);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        // BitmapFactory returns null when the bytes are not a supported image format; callers must
        // handle the null result.
        if(bitmap == null)
        {
            DCGLog.e("DCGFile: convertStringToBitmap (" + encodedString.length() + ") is null");
            return null;
        }
        // Marks the bitmap as having alpha so that later PNG output keeps transparency.
        bitmap.setHasAlpha(true);
        return bitmap;
    }


    public static String getEncodedString(String aString) {
        // Null and empty input both give "", and so does an encoding failure.
        if(TextUtils.isEmpty(aString)) {
            return "";
        }
        String encodedUrl = "";
        try {
            // Form encoding turns spaces into "+" and reserved characters into percent codes, so
            // "a b&c" becomes "a+b%26c".
            encodedUrl = URLEncoder.encode(aString, "UTF-8");
        } catch (Exception e) {
            DCGLog.e(e);
        }
        return encodedUrl;
    }

    public static void sendShareWithFriend(Activity activity, String aUrl, String aPlayerId) {
        // Missing arguments are logged and ignored, so no chooser is shown.
        if(activity == null) {
            DCGLog.d("shareWithFriend activity is null");
            return;
        }
        if(TextUtils.isEmpty(aUrl)) {
            DCGLog.d("shareWithFriend aUrl is null or empty");
            return;
        }
        if(TextUtils.isEmpty(aPlayerId)) {
            DCGLog.d("shareWithFriend aPlayerId is null or empty");
            return;
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // With aUrl "U" and aPlayerId "p1", the body ends with "Username:p1 U/p1", which gives a
        // per-player link.
        String shareBody = "Add me on Card Room 3D! Username:" + aPlayerId + " " + aUrl + "/" + aPlayerId;
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Username:" + aPlayerId + " Wants to play cards!");
        sendIntent.setType("text/plain");
        // The chooser lets the user pick any app that accepts plain text, with a title from
        // R.string.send_to.
        activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getText(R.string.send_to)));
    }


    public static void Alert(Context context, String aString) {
        Toast.makeText(context, aString, Toast.LENGTH_SHORT).show();
    }


    public static void showRating(Context aActivity) {
        if(aActivity == null) { return; }
        // The market scheme opens the store page for this app's own package.
        goToWebSiteNoAsk(aActivity, "market://details?id=" + aActivity.getPackageName());
    }

    public static void goToWebSiteNoAsk(Context aContext, String aUrl) {
        Uri uri = Uri.parse(aUrl);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            // If no app handles the URI, the user sees a short toast instead of a crash.
            aContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Alert(aContext, "Couldn't launch the market");
        }
    }


}
