package com.google.android.gms.ads;

/**
 * Stand-in for an AdMob banner size.
 */
public final class AdSize {
    /**
     * Only FULL_BANNER of AdMob's sizes.
     */
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
