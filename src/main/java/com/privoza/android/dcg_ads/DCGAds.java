/*
 * Wraps the Google Mobile Ads SDK for one activity, managing a banner view and at most one cached
 * interstitial. The constructor starts SDK initialization and, without waiting for it, requests
 * the first interstitial. mInterstitial holds a loaded ad only until it is shown, dismissed or
 * fails to show; after that, the next showInterstitial call finds null and starts a new load
 * instead of showing anything. The banner methods do nothing until setupAdView has created
 * mAdView, and again after destroy or setAdsOff clears it.
 */
package com.privoza.android.dcg_ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.privoza.android.DCGNativeFunctions;
import com.privoza.android.dcg_activities.DCGAndroidActivity;
import com.privoza.android.dcg_utils.DCGLog;
import com.privoza.android.lib.R;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;
import java.util.Map;

public class DCGAds {
    /**
     * Gates the constructor's first load and showAd. Only setAdsOff changes it, and nothing in
     * this class sets it back to true.
     */
    boolean mAdsOn = true;

    Activity mAct;

    /**
     * Filled lazily by getAdmobId; null until its first call.
     */
    String admobId;

    private AdView mAdView;
    /**
     * Null means no interstitial is ready to show. Only the load callback in loadAd sets it.
     */
    private InterstitialAd mInterstitial;

    public static boolean isTestMode = false;

    public DCGAds(DCGAndroidActivity act) {
        mAct = act;

        // The listener runs once initialization completes, so the loadAd call below is issued
        // before the consent settings in this callback have been applied.
        MobileAds.initialize(mAct, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                // Set Applovin user data
                AppLovinPrivacySettings.setHasUserConsent(true, mAct);
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mAct);

                // Set Adcolony settings
                AdColonyAppOptions adColonyAppOptions = AdColonyMediationAdapter.getAppOptions();
                // AdColony is marked as needing GDPR handling and is given a consent value; both
                // are set only after the SDK reports initialization complete.
                adColonyAppOptions.setPrivacyFrameworkRequired("GDPR", true);
                adColonyAppOptions.setPrivacyConsentString("GDPR", "1"); // 1: consents!

                //Log "mediation results"
                for (Map.Entry<String,AdapterStatus> item : initializationStatus.getAdapterStatusMap().entrySet()) {
                    DCGLog.d("DCGAds onInitializationComplete: key (" + item.getKey() + ") value (" + item.getValue().getDescription() + ")");
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);

                        String description;
                        int latency;
                        // A missing status is logged with an empty description and zero latency
                        // rather than failing the log line.
                        if (status != null) {
                            description = status.getDescription();
                            latency = status.getLatency();
                        } else {
                            description = "";
                            latency = 0;
                        }
                        DCGLog.d("DCGAds", String.format(
                                Locale.US,
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, description, latency));
                    }
                }
            }
        });

        if (mAdsOn) {
            loadAd();
        }
    }

    /**
     * Reuses an existing banner view and adds it to the given container, but requests no ad.
     * showBannerAd issues the request.
     */
    public void setupAdView(ViewGroup viewGroup) {
        if (mAdView == null) {
            mAdView = new AdView(mAct);
        }

        mAdView.setAdSize(AdSize.FULL_BANNER);
        mAdView.setAdUnitId(mAct.getResources().getString(R.string.banner_ad_unit_id));

        viewGroup.addView(mAdView);

        DCGLog.d("DCGAds setupAdView");

        //// listen to banner ad events
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                DCGLog.d("DCGAds", "onAdLoaded()");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                String error =
                        adError.getCode() == AdRequest.ERROR_CODE_INVALID_REQUEST ? "Invalid request" :
                                adError.getCode() == AdRequest.ERROR_CODE_INTERNAL_ERROR ? "Internal error" :
                                        adError.getCode() == AdRequest.ERROR_CODE_NETWORK_ERROR ? "Network Error" :
                                                adError.getCode() == AdRequest.ERROR_CODE_NO_FILL ? "No fill" : "";


                // The error text covers four known codes; any other code logs an empty string.
                DCGLog.d("DCGAds",  String.format("onAdFailedToLoad(%s)", adError.getCause()));
                DCGLog.d("DCGAds", String.format("onAdFailedToLoad(%s)", error));
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                DCGLog.d("DCGAds", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                DCGLog.d("DCGAds", "onAdClosed()");
            }
        });
    }

    /**
     * Forwards the activity's pause to the banner; it does nothing before setupAdView or after
     * destroy.
     */
    public void pause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void resume() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Clearing the field makes later pause, resume and banner calls no-ops. A later setupAdView
     * builds a fresh view.
     */
    public void destroy() {
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    /**
     * The first call reads the resource through ctx; later calls return the cached string and
     * ignore ctx.
     */
    public String getAdmobId(Context ctx) {
        if (admobId == null) {
            admobId = ctx.getResources().getString(R.string.admob_app_id);
        }
        return admobId;
    }

    /**
     * After setAdsOff this does nothing, even if an interstitial is already loaded.
     */
    public void showAd() {
        if (mAdsOn) {
            showInterstitial();
        }
    }

    /**
     * With no loaded ad, this call only starts a load and shows nothing. The ad appears on a later
     * call, once onAdLoaded has stored it.
     */
    public void showInterstitial() {
        if (mInterstitial != null) {
            DCGLog.d("DCGAds: showAd()");
            mInterstitial.show(mAct);
        } else {
            DCGLog.d("DCGAds: Ad did not load");
            loadAd();
        }
    }

    /**
     * Returns early while an ad is held, so at most one loaded ad is kept. Otherwise the load runs
     * asynchronously and its result arrives only through the callback below.
     */
    public void loadAd() {
        if (mInterstitial != null) {
            DCGLog.d("DCGLogs", "DCGAds: ad already loaded %s", mInterstitial.getAdUnitId());
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(mAct, mAct.getResources().getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitial reference will be null until
                        // an ad is loaded.
                        mInterstitial = interstitialAd;
                        DCGLog.i("DCGAds:onAdLoaded");

                        // Each outcome of showing clears mInterstitial, so the same ad object is
                        // never shown twice.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Only dismissal resets the native ad-lost counter; a
                                        // failure to show does not.
                                        mInterstitial = null;
                                        DCGNativeFunctions.resetAdLostCounter();
                                        DCGLog.d("DCGAds: The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when ad fails to show.
                                        mInterstitial = null;
                                        DCGLog.d("DCGAds: The ad failed to show." + adError.getCause());
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        DCGLog.d("DCGAds: The ad was shown.");
                                        // The field is cleared as soon as the ad appears. A
                                        // showInterstitial call while it is on screen therefore
                                        // starts loading the next ad instead of reshowing this
                                        // one.
                                        mInterstitial = null;
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        // code 3 means NO_FILL
                        mInterstitial = null;
                        // No retry happens here. The next showInterstitial call starts another
                        // load.
                        DCGLog.i("DCGAds: failed:" + String.format(Locale.US,
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage()));
                    }
                });
        }
    }

    /**
     * Only hides the view; it stays attached so showBannerAd can reuse it.
     */
    public void hideBannerAd() {
        if (null != mAdView) {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Every call sends a fresh banner request before making the view visible.
     */
    public void showBannerAd() {
        if (null != mAdView) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            DCGLog.d("DCGAds", "show banner ad");
        }
    }

    /**
     * Destroys and detaches the banner reference. An interstitial that is already loaded is kept,
     * but showAd will no longer show it.
     */
    public void setAdsOff() {
        mAdsOn = false;
        if (null != mAdView) {
            mAdView.destroy();
            mAdView.setVisibility(View.GONE);
            mAdView = null;
        }
    }
}
