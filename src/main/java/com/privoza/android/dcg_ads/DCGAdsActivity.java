/*
 * Base activity that creates one DCGAds helper in onCreate and forwards pause, resume and destroy
 * to its banner. Subclasses call setAdView to place the banner in their layout. On destroy, the
 * banner is torn down and the helper dropped before the superclass runs.
 */
package com.privoza.android.dcg_ads;

import android.os.Bundle;
import android.view.ViewGroup;

import com.privoza.android.dcg_activities.DCGAndroidActivity;

public class DCGAdsActivity extends DCGAndroidActivity {
    /**
     * Null before onCreate and after onDestroy; every use below checks for that.
     */
    public DCGAds mAdHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Apply final ad-related config.
        if (mAdHelper == null) {
            mAdHelper = new DCGAds(this);
        }
    }

    /**
     * Does nothing before onCreate or after onDestroy, because the helper is null then.
     */
    protected void setAdView(final ViewGroup viewGroup){
        if (mAdHelper != null) {
            mAdHelper.setupAdView(viewGroup);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdHelper != null) {
            mAdHelper.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mAdHelper != null) {
            mAdHelper.destroy();
            mAdHelper = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdHelper != null) {
            mAdHelper.resume();
        }
    }
}
