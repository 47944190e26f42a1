package com.google.android.gms.ads.initialization;

/**
 * Stand-in for a mediation adapter's status at AdMob's start.
 */
public class AdapterStatus {
    private final String mDescription;
    private final int mLatency;

    public AdapterStatus(String description, int latency) {
        mDescription = description;
        mLatency = latency;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getLatency() {
        return mLatency;
    }
}
