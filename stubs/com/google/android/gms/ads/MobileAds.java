package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for AdMob's start: it reports, on the main thread, the status of each mediation
 * adapter the app could carry, ready when its class is in the app.
 */
public final class MobileAds {
    private static final String[] ADAPTERS = {
            "com.google.android.gms.ads.MobileAds",
            "com.google.ads.mediation.adcolony.AdColonyMediationAdapter",
    };

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final Map<String, AdapterStatus> statusMap = new LinkedHashMap<>();
        for (String adapter : ADAPTERS) {
            long start = SystemClock.uptimeMillis();
            boolean ready;
            try {
                // Ready here only means the class loads; AdMob reports each adapter's own
                // initialization.
                Class.forName(adapter);
                ready = true;
            } catch (ClassNotFoundException e) {
                ready = false;
            }
            // Latency here is the class lookup's time in milliseconds.
            statusMap.put(adapter, new AdapterStatus(ready ? "Ready" : "Adapter not found",
                    (int) (SystemClock.uptimeMillis() - start)));
        }
        Log.i("Ads", "initialized for " + context.getPackageName());
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus(statusMap)));
    }
}
