package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing's record of a purchase.
 */
public class PurchaseHistoryRecord {
    private final ArrayList<String> mSkus = new ArrayList<>();
    private final String mPurchaseToken;
    private final long mPurchaseTime;

    PurchaseHistoryRecord(String sku, String purchaseToken, long purchaseTime) {
        mSkus.add(sku);
        mPurchaseToken = purchaseToken;
        mPurchaseTime = purchaseTime;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(mSkus);
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    /**
     * No payload is ever given to this stand-in's purchase flow.
     */
    public String getDeveloperPayload() {
        return "";
    }
}
