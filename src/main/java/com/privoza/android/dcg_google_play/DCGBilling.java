package com.privoza.android.dcg_google_play;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.privoza.android.DCGNativeFunctions;
import com.privoza.android.dcg_activities.DCGAndroidActivity;
import com.privoza.android.dcg_utils.DCGLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DCGBilling implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    private BillingClient mBillingClient;

    DCGAndroidActivity mActivity;

    List<SkuDetails> mSkuDetailsList;
    HashMap<String, String> mItems;

    public void setupBilling(DCGAndroidActivity activity) {
        mActivity = activity;
        mSkuDetailsList = new ArrayList<>();
        mItems = new HashMap<>();

        try {
            mBillingClient = BillingClient.newBuilder(activity)
                    .enablePendingPurchases().setListener(this).build();

            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // handle billing setup finished.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready. You can query purchases here.
                        List<String> skuList = new ArrayList<>();
                        skuList.add("beach_theme");
                        skuList.add("fantasy_theme");
                        skuList.add("scifi_theme");
                        skuList.add("all_3_themes");
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                        // get product details
                        mBillingClient.querySkuDetailsAsync(params.build(),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                                     List<SkuDetails> skuDetailsList) {
                                        // Process the result.
                                        if (billingResult.getResponseCode() ==
                                                BillingClient.BillingResponseCode.OK
                                                && skuDetailsList != null) {

                                            mSkuDetailsList.clear();
                                            for (SkuDetails skuDetails : skuDetailsList) {
                                                String sku = skuDetails.getSku();
                                                String price = skuDetails.getPrice();
                                                String origPrice = skuDetails.getOriginalPrice();
                                                mSkuDetailsList.add(skuDetails);

                                                DCGLog.d("DCGBilling - sku: " + sku);
                                                DCGLog.d("DCGBilling - price: " + price);
                                                DCGLog.d("DCGBilling - originalPrice: " + origPrice);

                                                mItems.put(sku,
                                                        "inventory|" + sku + "|" + price + "|" + origPrice);
                                            }

                                            checkPurchasedItems();
                                        } else {
                                            DCGLog.d("DCGBilling - skuDetailsList == 0, code is " + billingResult.getResponseCode());
                                        }
                                    }
                                });
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        } catch (Exception e) {
            DCGLog.e(e);
        }
    }

    public void checkPurchasedItems() {
        if (!isBillingClientRdy()) {
            return;
        }

        // check if you bought anything
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchasesList != null) {
                    int count = 0;
                    for (PurchaseHistoryRecord purchase : purchasesList) {
                        DCGLog.d("DCGBilling -- purchased ("
                                + purchase.getSkus() +
                                ")");
                        String entry = "purchased|" + purchase.getSkus() + "|" + purchase.getPurchaseToken()
                                        + "|" + purchase.getPurchaseTime() + "|" + purchase.getDeveloperPayload();
                        // replace the inventory entry of each bought sku
                        for (String sku : purchase.getSkus()) {
                            mItems.put(sku, entry);
                        }

                        count++;
                        if (count == 4) {
                            break;
                        }
                    }
                }

                setItems();
            }
        });
    }

    public void setItems() {
        if (mItems != null && mItems.size() == 4) {
            String[] sku = mItems.keySet().toArray(new String[mItems.keySet().size()]);
            DCGNativeFunctions.setPurchaseItems(mItems.get(sku[0]), mItems.get(sku[1]), mItems.get(sku[2]), mItems.get(sku[3]));
        }
    }

    /**
     * Launches the purchase flow for the given sku.
     * @param sku product id
     */
    public void startProcessToPurchaseItem(String sku) {
        // Details were cached from querySkuDetailsAsync().
        SkuDetails skuDetails = getSkuDetails(sku);
        if (skuDetails == null) {
            DCGLog.e("DCGBilling -- Error: sku not found: " + sku);
            return;
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails).build();

        BillingResult billingResult =
                mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            DCGLog.e("DCGBilling - Error: BillingResult = " + billingResult.getResponseCode());
        }
    }

    //todo can be used to handle UI, e.g.: make button disappear
    public void confirmItemIsUnlocked(String sku) {

    }

    SkuDetails getSkuDetails(String sku) {
        for (SkuDetails skuDetails : mSkuDetailsList) {
            if (skuDetails.getSku().equals(sku)) {
                return skuDetails;
            }
        }

        return null;
    }

    /**
     * Implement the PurchasesUpdatedListener so that your app can act on any new purchase transactions.
     * You should implement this listener regardless of whether or not you offer items for sale in your app.
     * The Google Play Billing Library reports new purchase transactions by calling the interface method onPurchasesUpdated().
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        DCGLog.d("DCGBilling -- onPurchasesUpdated (" + billingResult.getResponseCode() + ")" + billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                String entry = "purchased|"
                        + purchase.getSkus() + "|" + purchase.getPurchaseToken()
                        + "|" + purchase.getPurchaseTime()
                        + "|" + purchase.getDeveloperPayload();
                // replace the inventory entry of each bought sku once the payment is complete
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    for (String sku : purchase.getSkus()) {
                        mItems.put(sku, entry);
                    }
                }

                handlePurchase(purchase);
            }

            setItems();
            DCGNativeFunctions.setFlagToRestartPurchases();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            billingResult.getResponseCode();
        } else {
            // Handle any other error codes.
            billingResult.getResponseCode();
        }
    }

/**
 * The code to implement will depend on the type of item you're selling in your app:
 * • Consumable. After the purchase completes, your app "consumes" the purchase, confirming that
 *      the item has been delivered and allowing the user to buy the same item again, leaving the
 *      purchase line item open to subsequent purchases.
 * • Non-consumable. An item that's purchased once per user and isn't tracked by the Google Play
 *      Billing Library. After you sell the item, your app must acknowledge the purchase for it not to be refunded.
 * • Subscription. An item that's purchased regularly at specific time intervals that remains active
 *      until the user cancels the subscription.
 */
    void handlePurchase(Purchase purchase) {
        if (!isBillingClientRdy()) {
            return;
        }

        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                final AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // Here you can confirm to the user that they've started the pending
            // purchase, and to complete it, they should follow instructions that
            // are given to them. You can also choose to remind the user in the
            // future to complete the purchase if you detect that it is still
            // pending.
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // 0 is OK
        DCGLog.d("DCGBilling onAcknowledgePurchaseResponse (" +
                        billingResult.getResponseCode() + ") -- " +
                        billingResult.getDebugMessage());
    }

    public boolean isBillingClientRdy() {
        return ((mBillingClient != null) && mBillingClient.isReady());
    }

    public void cleanUp() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }
}
