package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's product details, as the host put the product in the PlayStore.
 */
public class SkuDetails {
    private final String mSku;
    private final String mPrice;
    private final String mOriginalPrice;

    SkuDetails(String sku, String price, String originalPrice) {
        mSku = sku;
        mPrice = price;
        mOriginalPrice = originalPrice;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getOriginalPrice() {
        return mOriginalPrice;
    }
}
