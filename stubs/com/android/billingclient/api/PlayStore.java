package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for the Play Store behind BillingClient, one per app. It starts empty and unpaid: only
 * the host's part puts products in it, and only the host completes a purchase that
 * BillingClient.launchBillingFlow opened.
 */
public final class PlayStore {
    private static final Map<Context, PlayStore> STORES = new WeakHashMap<>();

    final Map<String, SkuDetails> mProducts = new LinkedHashMap<>();
    final List<Purchase> mPurchases = new ArrayList<>();
    private BillingClient mOpenFlowClient;
    private SkuDetails mOpenFlowProduct;

    private PlayStore() {
    }

    public static synchronized PlayStore of(Context context) {
        return STORES.computeIfAbsent(context.getApplicationContext(), c -> new PlayStore());
    }

    public void addProduct(String sku, String price, String originalPrice) {
        mProducts.put(sku, new SkuDetails(sku, price, originalPrice));
    }

    void openPurchaseFlow(BillingClient client, SkuDetails product) {
        mOpenFlowClient = client;
        mOpenFlowProduct = product;
    }

    /**
     * Completes the purchase flow opened last, as PURCHASED or PENDING, and tells the client that
     * opened it. Only a completed (PURCHASED) purchase stands in the purchase history.
     */
    public void completePurchase(int purchaseState) {
        if (mOpenFlowClient == null) {
            throw new IllegalStateException("No purchase flow is open");
        }
        Purchase purchase = new Purchase(mOpenFlowProduct.getSku(), UUID.randomUUID().toString(),
                System.currentTimeMillis(), purchaseState);
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            mPurchases.add(purchase);
        }
        BillingClient client = mOpenFlowClient;
        mOpenFlowClient = null;
        client.onPurchaseCompleted(purchase);
    }
}
