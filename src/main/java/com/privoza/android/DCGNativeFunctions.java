/*
 * Declares static native methods with no Java bodies, implemented in native code loaded through
 * JNI. Java callers pass locale, network, purchase, account and friend data as strings, and
 * trigger actions such as orientation handling or showing a menu. Calling any of these before its
 * native library is loaded throws UnsatisfiedLinkError.
 */
package com.privoza.android;

public class DCGNativeFunctions
{

    public static native void setLocaleAndroid(String localeId);
    public static native void handleNetworkChange(String networkType, String ipv4, String ipv6, String cellCarrierNameUnencrypted, String cellCarrierIsoCountryCodeUnencrypted, String cellCarrierMobileCountryCodeUnencrypted);
    public static native void resetAdLostCounter();

    /**
     * The price arrives as a String, so the native side receives it exactly as formatted.
     */
    public static native void setPurchaseItems( String iapId, String name, String desc, String price);

    public static native void setOnlineInfo( String userId, String displayName, String email, String countryCode, String zip, String locByDevice, String token, String accountType);
    public static native void setFlagToRestartPurchases();

    public static native void setFriendInfo(String id, String name, String imageUrl);
    public static native void setFriendInfoFromText(String text);

    public static native void updateAvatarToFB(String imageUrl);

    public static native void manageOrientation();

    public static native void showDCGMenu(String url);

}
