package com.privoza.android.dcg_google_play;

/**
 * Root of the static helper chain (DCGNetworkUtils up to DCGMasterUtils).
 */
public class BaseGameUtils {

}
