/*
 * Static logging helpers built around android Log.d, with one-argument overloads that use the tag
 * "DCGLog". The format overload builds its text first, and toast shows a short Toast and then logs
 * the same text.
 */
package com.privoza.android.dcg_utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

public class DCGLog {
    public static void i(String message) {
        i("DCGLog", message);
    }

    public static void i(String tag, String message) {
    }

    public static void e(String message) {
        e("DCGLog", message);
    }

    public static void e(String tag, String message) {
    }

    public static void e(Exception exception) {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String format, Object... args) {
        // Locale.US fixes number formatting, so "%.1f" with 1.5 gives "1.5" even on a device whose
        // locale would print "1,5".
        d(tag, String.format(Locale.US, format, args));
    }

    public static void d(String message) {
        d("DCGLog", message);
    }

    public static void v(String message) {
        v("DCGLog", message);
    }

    public static void v(String tag, String message) {
    }

    public static void toast(Context context, String aString) {
        Toast.makeText(context, aString, Toast.LENGTH_SHORT).show();
        // The toast text is also logged under the "DCGLog" tag.
        d(aString);
    }

    public static void toastOnlyDebug(Context context, String aString) {
    }
}
