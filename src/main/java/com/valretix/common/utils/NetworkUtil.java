/*
 * Reports whether there is an active, connected network, answering false when the service is
 * missing, no network is active, or the permission check fails.
 */
package com.valretix.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    private static final String TAG = "ValretixAds_NetworkUtil";

    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        // getActiveNetworkInfo needs ACCESS_NETWORK_STATE; without it the SecurityException is
        // caught below.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // 没有 ACCESS_NETWORK_STATE 权限
            LogUtil.w(TAG, "isConnected: " + e.getMessage());
            return false;
        }
    }
}
