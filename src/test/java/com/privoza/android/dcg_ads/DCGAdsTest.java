/*
 * Tests, under Robolectric, the ad helper that MainActivity exposes as mAdHelper. They cover the
 * interstitial's load, show and dismiss path, a load that fails, and the banner's placement and
 * lifecycle. Each test reads what happened from the lines Device.logs returns under the Ads,
 * DCGAds, DCGLog and Engine tags. ShadowLog.clear is called when only later lines matter.
 * NoAdUnitActivity gives an empty interstitial ad unit id, so that load fails from the start.
 */
package com.privoza.android.dcg_ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.engine.Device;
import com.engine.MainActivity;
import com.github.welnerix.UrhoActivity;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.android.gms.ads.AdView;
import com.privoza.android.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DCGAdsTest {
    /**
     * The interstitial ad unit the app is expected to load, and the Ads log names it on each load.
     */
    private static final String INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";

    @Before
    public void setUp() throws Exception {
        Device.nativeLibraries("libWelneRix.so");
    }

    @Test
    public void aLoadedInterstitialShowsAndItsDismissalResetsTheAdLostCounter() {
        MainActivity main = Device.startMain().get();
        // Before ads load, startup must already have passed consent to AppLovin (consent given,
        // not age-restricted) and to AdColony (GDPR required, consent string 1).
        assertTrue(AppLovinPrivacySettings.hasUserConsent(main));
        assertFalse(AppLovinPrivacySettings.isAgeRestrictedUser(main));
        AdColonyAppOptions adColony = AdColonyMediationAdapter.getAppOptions();
        assertTrue(adColony.getPrivacyFrameworkRequired("GDPR"));
        assertEquals("1", adColony.getPrivacyConsentString("GDPR"));
        // Startup logs the status of each mediation adapter, and the AdColony one must report
        // Ready.
        assertTrue(Device.logs("DCGAds").contains("Adapter name: com.google.ads.mediation.adcolony.AdColonyMediationAdapter,"
                + " Description: Ready, Latency: 0"));
        assertTrue(Device.logs("Ads").contains("interstitial loaded " + INTERSTITIAL));

        // This first show uses the interstitial loaded at startup, and its dismissal is what sends
        // resetAdLostCounter to the engine.
        main.mAdHelper.showAd();
        Device.idle();
        assertEquals(Arrays.asList("resetAdLostCounter()"), Device.logs("Engine"));

        ShadowLog.clear();
        // The second show finds no ad ready. It logs that the ad did not load and starts exactly
        // one new load, so the third show succeeds.
        main.mAdHelper.showAd();
        Device.idle();
        assertTrue(Device.logs("DCGLog").contains("DCGAds: Ad did not load"));
        assertEquals(Arrays.asList("interstitial loaded " + INTERSTITIAL), Device.logs("Ads"));
        main.mAdHelper.showAd();
        Device.idle();
        assertEquals(Arrays.asList("resetAdLostCounter()"), Device.logs("Engine"));
    }

    /** The engine's activity, but without an interstitial ad unit id. */
    public static class NoAdUnitActivity extends UrhoActivity {
        /**
         * Created on first use and then reused, so every caller gets the same overriding
         * Resources.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // Wraps the real assets, metrics and configuration, so every other resource still
                // resolves as usual.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only the interstitial ad unit id is replaced with an empty string, which
                        // the helper reports as no ad unit id.
                        return id == R.string.interstitial_ad_unit_id ? "" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void aLoadErrorLeavesNoAd() {
        NoAdUnitActivity main = Robolectric.buildActivity(NoAdUnitActivity.class,
                Device.launch(Device.homeScreenIntent())).setup().get();
        Device.idle();
        assertTrue(Device.logs("Ads").contains("interstitial failed to load: no ad unit id"));
        ShadowLog.clear();

        main.mAdHelper.showAd();
        Device.idle();

        // With no ad loaded, showing only logs the failure, and nothing reaches the engine.
        assertTrue(Device.logs("DCGLog").contains("DCGAds: Ad did not load"));
        assertEquals(Collections.emptyList(), Device.logs("Engine"));
    }

    @Test
    public void theBannerSitsInTheContentAndFollowsTheEngineAndTheActivity() {
        ActivityController<MainActivity> controller = Device.startMain();
        MainActivity main = controller.get();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The banner is expected to be the last child added to the content view.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        // getAdmobId gives the AdMob app id, which is separate from the interstitial's ad unit id.
        assertEquals("ca-app-pub-3940256099942544~3347511713", main.mAdHelper.getAdmobId(main));

        main.mAdHelper.showBannerAd();
        Device.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(Device.logs("DCGAds").contains("onAdLoaded()"));
        main.mAdHelper.hideBannerAd();
        assertEquals(View.GONE, banner.getVisibility());

        ShadowLog.clear();
        // Pause and resume must reach the banner, and so must the final destroy. setAdsOff only
        // hides it, and stop logs nothing, so exactly three Ads lines are expected.
        controller.pause().resume();
        main.mAdHelper.setAdsOff();
        assertEquals(View.GONE, banner.getVisibility());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("banner pause", "banner resume", "banner destroy"),
                Device.logs("Ads"));
    }
}
