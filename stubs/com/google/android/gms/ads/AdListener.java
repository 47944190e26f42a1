package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's banner listener.
 */
public abstract class AdListener {
    /**
     * Lacks AdMob's onAdClicked and onAdImpression.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
