/*
 * Under Robolectric, each listed static method of DCGNativeFunctions is swapped for a body that
 * only passes its name and arguments, in declared order, to SDLActivity.engine, so each call
 * yields one log line and nothing else.
 */
package org.libsdl.app;

import com.privoza.android.DCGNativeFunctions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the engine stand-in: a Robolectric shadow for the natives of DCGNativeFunctions, which
 * the native engine would implement. Each call is logged with tag "Engine".
 */
@Implements(value = DCGNativeFunctions.class, isInAndroidSdk = false)
public class ShadowDCGNativeFunctions {

    @Implementation
    protected static void setLocaleAndroid(String localeId) {
        SDLActivity.engine("setLocaleAndroid", localeId);
    }

    @Implementation
    protected static void handleNetworkChange(String networkType, String ipv4, String ipv6,
            String carrierName, String carrierIsoCountryCode, String carrierMobileCountryCode) {
        SDLActivity.engine("handleNetworkChange", networkType, ipv4, ipv6, carrierName,
                carrierIsoCountryCode, carrierMobileCountryCode);
    }

    @Implementation
    protected static void resetAdLostCounter() {
        SDLActivity.engine("resetAdLostCounter");
    }

    @Implementation
    protected static void setPurchaseItems(String iapId, String name, String desc, String price) {
        SDLActivity.engine("setPurchaseItems", iapId, name, desc, price);
    }

    @Implementation
    protected static void setOnlineInfo(String userId, String displayName, String email,
            String countryCode, String zip, String locByDevice, String token, String accountType) {
        SDLActivity.engine("setOnlineInfo", userId, displayName, email, countryCode, zip,
                locByDevice, token, accountType);
    }

    @Implementation
    protected static void setFlagToRestartPurchases() {
        SDLActivity.engine("setFlagToRestartPurchases");
    }

    @Implementation
    protected static void setFriendInfo(String id, String name, String imageUrl) {
        SDLActivity.engine("setFriendInfo", id, name, imageUrl);
    }

    @Implementation
    protected static void setFriendInfoFromText(String text) {
        SDLActivity.engine("setFriendInfoFromText", text);
    }

    @Implementation
    protected static void updateAvatarToFB(String imageUrl) {
        SDLActivity.engine("updateAvatarToFB", imageUrl);
    }

    @Implementation
    protected static void manageOrientation() {
        SDLActivity.engine("manageOrientation");
    }

    @Implementation
    protected static void showDCGMenu(String url) {
        SDLActivity.engine("showDCGMenu", url);
    }
}
