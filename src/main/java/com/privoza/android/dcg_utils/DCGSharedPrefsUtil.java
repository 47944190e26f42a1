/*
 * Reads and writes string values in the private shared preference file "release". A key that has
 * never been written reads as "".
 */
package com.privoza.android.dcg_utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DCGSharedPrefsUtil  extends DCGraphicsUtil {

    public static String getStringValue(Context aContext, String valueName) {
        SharedPreferences prefs = aContext.getSharedPreferences("release", Context.MODE_PRIVATE);

        return prefs.getString(valueName, "");
    }

    public static void setStringValue(Context aContext, String valueName, String valueData) {
        SharedPreferences prefs = aContext.getSharedPreferences("release", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(valueName, valueData);
        // commit writes to storage synchronously before returning, so a following getStringValue
        // sees the new value.
        editor.commit();
    }

}
