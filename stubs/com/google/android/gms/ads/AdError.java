package com.google.android.gms.ads;

/**
 * Stand-in for an AdMob error: code, message, domain and the error that caused it, if any.
 */
public class AdError {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private final int mCode;
    private final String mMessage;
    private final AdError mCause;

    public AdError(int code, String message, AdError cause) {
        mCode = code;
        mMessage = message;
        mCause = cause;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getDomain() {
        return DOMAIN;
    }

    public AdError getCause() {
        return mCause;
    }

    @Override
    public String toString() {
        return "{ Code: " + mCode + ", Message: " + mMessage + ", Domain: " + DOMAIN + " }";
    }
}
