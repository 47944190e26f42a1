/*
 * Keeps an interstitial supplied with ads: when a shown interstitial is closed, a fresh ad request
 * is sent to the same InterstitialAd, so the next one can load while play goes on. The load,
 * failure, open and leave-app callbacks do nothing.
 */
package com.privoza.android.dcg_ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class DCGToastAdListener extends AdListener {

    private Context mContext;
    /**
     * Must be non-null before the ad is closed, since onAdClosed calls loadAd on it without a
     * check.
     */
    InterstitialAd mInterstitial;


    public DCGToastAdListener(Context context, InterstitialAd interstitial) {
        this.mContext = context;
        this.mInterstitial = interstitial;
    }

    @Override
    public void onAdClosed() {
        // Load the next interstitial once the current one is closed.
        mInterstitial.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLoaded() {

    }
}
