package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for AdMob's interstitial: a load gives an ad for a non-empty unit id, else a load
 * error; an ad shows once (shown, then dismissed by the user) and fails to show again. It logs
 * (tag "Ads") what happens, and reports on the main thread.
 */
public class InterstitialAd {
    private static final String TAG = "Ads";

    private final String mAdUnitId;
    private FullScreenContentCallback mCallback = new FullScreenContentCallback() {
    };
    private boolean mShown;

    private InterstitialAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Any non-empty unit id loads; AdMob requests an ad over the network and can fail, for
            // example with no fill.
            if (TextUtils.isEmpty(adUnitId)) {
                Log.i(TAG, "interstitial failed to load: no ad unit id");
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                        "The ad unit id is missing", null));
            } else {
                Log.i(TAG, "interstitial loaded " + adUnitId);
                callback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback callback = mCallback;
        if (mShown) {
            Log.i(TAG, "interstitial already shown " + mAdUnitId);
            callback.onAdFailedToShowFullScreenContent(
                    new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "The ad has already been shown", null));
            return;
        }
        mShown = true;
        Log.i(TAG, "interstitial shown " + mAdUnitId);
        callback.onAdShowedFullScreenContent();
        // Dismisses on the next main-loop turn with no screen shown; AdMob dismisses only when the
        // user closes the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i(TAG, "interstitial dismissed " + mAdUnitId);
            callback.onAdDismissedFullScreenContent();
        });
    }
}
