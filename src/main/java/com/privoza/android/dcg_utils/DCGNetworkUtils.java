/*
 * Network queries for the game client: whether the active network is connected, whether any Wi-Fi
 * or mobile network is connected, and the Wi-Fi IPv4 address as text.
 */
package com.privoza.android.dcg_utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

import com.privoza.android.dcg_google_play.BaseGameUtils;

public class DCGNetworkUtils extends BaseGameUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Only the active default network counts; null means there is no active network.
        return netInfo != null && netInfo.isConnected();
    }

    public static boolean isConnectedInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isMobileConnected = false;
        boolean isWifiConnected = false;
        // Below API 21 (Lollipop) the loop is skipped, so both flags stay false and the method
        // returns false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = manager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo info = manager.getNetworkInfo(network);
                // A network that went away since the list was taken has no info.
                if (info == null) {
                    continue;
                }
                if(info.getType() == ConnectivityManager.TYPE_WIFI){
                    // OR-accumulation means one connected Wi-Fi network among several is enough;
                    // for example Wi-Fi connected and mobile disconnected returns true.
                    isWifiConnected |= info.isConnected();
                }
                if(info.getType() == ConnectivityManager.TYPE_MOBILE){
                    isMobileConnected |= info.isConnected();
                }
            }
        }
        DCGLog.d("Wifi connected: " + isWifiConnected);
        DCGLog.d("Mobile connected: " + isMobileConnected);
        return isMobileConnected || isWifiConnected;
    }

    public static String getLocalIp(Context mainActivity) {
        WifiManager wifiManager = (WifiManager) mainActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        return Formatter.formatIpAddress(wifiInfo.getIpAddress());
    }
}
