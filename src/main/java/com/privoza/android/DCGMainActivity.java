package com.privoza.android;

import android.content.Context;
import android.os.Bundle;

import com.privoza.android.dcg_ads.DCGAdsActivity;

/**
 * The main activity's place in the chain below the engine's activity. getContext() is the running
 * main activity, or null when none runs, so services can tell whether the app is running.
 */
public class DCGMainActivity extends DCGAdsActivity {

    private static DCGMainActivity sRunning;

    public static Context getContext() {
        return sRunning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sRunning = this;
    }

    @Override
    protected void onDestroy() {
        if (sRunning == this) {
            sRunning = null;
        }
        super.onDestroy();
    }
}
