package com.privoza.android.dcg_utils;

/**
 * <b>DCGraphicsUtil</b>
 *
 * @see DCGMasterUtils
 */

public class DCGraphicsUtil extends DCGNetworkUtils {

}
