package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's client (not in this repository). It answers from the app's
 * PlayStore, on the main thread, and logs (tag "Billing") what the store is asked.
 */
public class BillingClient {
    private static final String TAG = "Billing";

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    private final PlayStore mStore;
    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mStore = PlayStore.of(context);
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        /**
         * Does nothing here, whereas in Play Billing it turns on pending-purchase support, which
         * build requires.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Always connects with OK on the next main-loop turn, unlike Play Billing, whose connection
     * can fail.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mMainHandler.post(() -> {
            mReady = true;
            Log.i(TAG, "connected");
            listener.onBillingSetupFinished(ok());
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void endConnection() {
        mReady = false;
        Log.i(TAG, "connection ended");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        Log.i(TAG, "products queried: " + params.mSkus);
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.mSkus) {
            if (mStore.mProducts.containsKey(sku)) {
                found.add(mStore.mProducts.get(sku));
            }
        }
        mMainHandler.post(() -> listener.onSkuDetailsResponse(ok(), found));
    }

    /**
     * Ignores skuType and returns every stored purchase, whereas Play Billing returns only that
     * type.
     */
    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final List<PurchaseHistoryRecord> history = new ArrayList<>(mStore.mPurchases);
        mMainHandler.post(() -> listener.onPurchaseHistoryResponse(ok(), history));
    }

    /**
     * Always returns OK and hands the flow to PlayStore instead of showing Play's purchase screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "purchase flow opened: " + params.mSkuDetails.getSku());
        mStore.openPurchaseFlow(this, params.mSkuDetails);
        return ok();
    }

    void onPurchaseCompleted(Purchase purchase) {
        mListener.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            final AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.DEVELOPER_ERROR;
        for (Purchase purchase : mStore.mPurchases) {
            if (purchase.getPurchaseToken().equals(params.mPurchaseToken)) {
                purchase.mAcknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        Log.i(TAG, "acknowledged " + params.mPurchaseToken + ": " + code);
        final BillingResult result = new BillingResult(code, "");
        mMainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }
}
