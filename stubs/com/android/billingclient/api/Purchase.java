package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's purchase: a record with its state and acknowledgement.
 */
public class Purchase extends PurchaseHistoryRecord {

    /**
     * Lacks Play Billing's UNSPECIFIED_STATE, which is 0.
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final int mPurchaseState;
    boolean mAcknowledged;

    Purchase(String sku, String purchaseToken, long purchaseTime, int purchaseState) {
        super(sku, purchaseToken, purchaseTime);
        mPurchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }
}
