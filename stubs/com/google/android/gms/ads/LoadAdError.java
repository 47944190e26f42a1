package com.google.android.gms.ads;

/**
 * Stand-in for an AdMob load error.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, AdError cause) {
        super(code, message, cause);
    }
}
